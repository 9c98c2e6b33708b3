import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.JadProperties;

/** Test helper: MicroEmulator with no window, so Image, Canvas, Display and RecordStore work. */
public final class Emu {
    private static Host host;

    /** A Common that records notifyDestroyed instead of starting the emulator's launcher MIDlet. */
    static final class Host extends Common {
        volatile int destroyCalls;
        Host(EmulatorContext c) { super(c); }
        public void notifyDestroyed(MIDletContext c) { destroyCalls++; }
        JadProperties jad() { return jad; }
    }

    private Emu() {}

    /** Sets the emulator up once per JVM: the 240x320 device of the window (full screen), RMS in
     *  memory, getAppProperty values from ./ninja.jad if there is one. */
    public static synchronized void init() {
        if (host != null) return;
        final NoUiDisplayComponent screen = new NoUiDisplayComponent();
        final J2SEInputMethod input = new J2SEInputMethod();
        final J2SEFontManager fonts = new J2SEFontManager();
        EmulatorContext ctx = new EmulatorContext() {
            final J2SEDeviceDisplay display = new J2SEDeviceDisplay(this);
            public DisplayComponent getDisplayComponent() { return screen; }
            public InputMethod getDeviceInputMethod() { return input; }
            public DeviceDisplay getDeviceDisplay() { return display; }
            public FontManager getDeviceFontManager() { return fonts; }
            public InputStream getResourceAsStream(String name) { return Emu.class.getResourceAsStream(name); }
            public boolean platformRequest(String url) { return false; }
        };
        Host h = new Host(ctx);
        h.initParams(new ArrayList<String>(Arrays.asList("--rms", "memory", "--resizableDevice", "240", "320")),
                new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false),
                J2SEDevice.class);
        File jad = new File("ninja.jad"); // the window's JAD (tests run in the project folder)
        if (jad.isFile()) {
            try (InputStream in = new FileInputStream(jad)) { h.jad().read(in); }
            catch (IOException e) { throw new RuntimeException(e); }
        }
        host = h;
    }

    /** Constructs the MIDlet, makes it current and calls startApp, as the platform does. */
    public static <T extends MIDlet> T start(Class<T> cls) throws Exception {
        init();
        MIDletBridge.setThreadMIDletContext(new MIDletContext()); // fresh context per MIDlet
        T m = cls.getDeclaredConstructor().newInstance();          // registers its MIDletAccess
        MIDletBridge.setCurrentMIDlet(m);
        MIDletBridge.getMIDletAccess(m).startApp();
        settle(m);
        return m;
    }

    /** Waits until the MIDlet's event thread has run everything queued so far (Display.setCurrent,
     *  showNotify, sizeChanged, key events), then serviceRepaints() on the current Canvas. */
    public static void settle(MIDlet m) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(m).callSerially(new Runnable() {
            public void run() { done.countDown(); }
        });
        if (!done.await(5, TimeUnit.SECONDS)) throw new AssertionError("event thread is stuck");
        Displayable cur = Display.getDisplay(m).getCurrent();
        if (cur instanceof Canvas) ((Canvas) cur).serviceRepaints();
    }

    /** Calls destroyApp(unconditional) as the platform does, then forgets the MIDlet; does nothing
     *  the second time. destroyApp is skipped if the MIDlet already called notifyDestroyed(). */
    public static void destroy(MIDlet m, boolean unconditional) throws Exception {
        MIDletContext c = MIDletBridge.getMIDletContext(m);
        if (c != null) c.getMIDletAccess().destroyApp(unconditional);
    }

    /** How many times a MIDlet has called notifyDestroyed() since init. */
    public static int destroyCalls() { init(); return host.destroyCalls; }

    /** Sets a value for MIDlet.getAppProperty (as a JAD attribute would). */
    public static void appProperty(String key, String value) {
        init();
        if (value == null) {
            host.jad().getMainAttributes().remove(new java.util.jar.Attributes.Name(key));
        } else {
            host.jad().getMainAttributes().putValue(key, value);
        }
    }

    /** Deletes every record store. */
    public static void wipeStores() {
        init();
        MIDletBridge.getRecordStoreManager().deleteStores();
    }

    /** Calls the canvas's keyPressed / keyReleased / keyRepeated on this thread. */
    public static void press(Canvas c, int keyCode) { key(c, "keyPressed", keyCode); }
    public static void release(Canvas c, int keyCode) { key(c, "keyReleased", keyCode); }
    public static void repeat(Canvas c, int keyCode) { key(c, "keyRepeated", keyCode); }
    public static void tap(Canvas c, int keyCode) { press(c, keyCode); release(c, keyCode); }

    private static void key(Canvas c, String name, int keyCode) {
        try {
            Method m = Canvas.class.getDeclaredMethod(name, int.class); // invoke() reaches overrides
            m.setAccessible(true);
            m.invoke(c, Integer.valueOf(keyCode));
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof RuntimeException) throw (RuntimeException) t;
            if (t instanceof Error) throw (Error) t;
            throw new RuntimeException(t);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
