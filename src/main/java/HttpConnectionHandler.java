import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class HttpConnectionHandler {

    /**
     * Returns the response body as read, whatever the status code, which is only logged. It
     * returns "-2" when the runtime refuses the connection and "-1" on any other failure. A body
     * of "-1" therefore looks the same as a failure.
     */
    public static String postViaHttpConnection(String uri, String[] params, byte mode) {
        StringBuffer param = new StringBuffer();
        // The params are joined with '&' as given. Each must already be an encoded name=value pair
        // for the form content type. An empty array sends an empty body with Content-Length 0.
        for (int i = 0; i < params.length; i++) {
            if (i == 0) {
                param.append(params[i]);
            } else {
                param.append("&" + params[i]);
            }
        }
        System.out.println("str" + param.toString());
        String retrunData = "";
        // The body bytes come from the platform default encoding.
        byte[] paraData = param.toString().getBytes();
        // BlackBerry devices connect through the MDS public gateway
        String pltformName = System.getProperty("microedition.platform");
        // This runs before the try, so a null platform property throws out of postViaHttpConnection instead of
        // returning "-1". The suffix is appended only for platform names that start with those two
        // prefixes.
        if (pltformName.toLowerCase().startsWith("rim") || pltformName.toLowerCase().startsWith("blackberry")) {
            uri += ";EndToEndRequired;deviceside=false;ConnectionType=mds-public;interface=wifi";
        }
        System.out.println("URL : " + uri);
        try {
            HttpConnection hc = (HttpConnection) Connector.open(uri);
            // The method and headers have to be set before the output stream is opened and
            // written. getResponseCode then sends the request and waits for the reply.
            hc.setRequestMethod("POST");
            hc.setRequestProperty("charset", "utf-8");
            hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            hc.setRequestProperty("Content-Length", Integer.toString(paraData.length));
            OutputStream os = hc.openOutputStream();
            os.write(paraData);
            int responseCode = hc.getResponseCode();
            System.out.println("Response Code : " + responseCode);
            InputStream inputStream = hc.openInputStream();
            System.out.println("Response Data");
            System.out.println("---------------------------------------------------------");
            StringBuffer sb = new StringBuffer();
            DataInputStream dis = new DataInputStream(inputStream);
            int ch;
            // Each byte becomes one char, so a multibyte UTF-8 character comes back as several
            // chars.
            while ((ch = dis.read()) != -1) {
                sb.append((char) ch);
            }
            System.out.println(sb.toString());
            retrunData = sb.toString();
            System.out.println("---------------------------------------------------------");
        } catch (SecurityException e) {
            retrunData = "-2";
            System.out.println("Error in SecurityException: " + e.toString());
        } catch (IOException e) {
            retrunData = "-1";
            System.out.println("Error in IOException: " + e.toString());
        } catch (Exception e) {
            retrunData = "-1";
            System.out.println("Error in send: " + e.toString());
        }
        return retrunData;
    }
}
