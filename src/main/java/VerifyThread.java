/**
 *  This thread is used for verification. 
 */ 
final class VerifyThread extends Thread {
	private final GameCanvas canvas;
	
	VerifyThread(GameCanvas gameCanvas) {
		canvas = gameCanvas;
	}

	/**
	 * Runs the verification and stores the outcome in verifyState:
	 * 	1 -> success (proceed execution)
	 * 	2 -> failed (missing properties, unexpected response or an exception)
	 */
	public final void run() {
		// Zero marks the check as in progress until a result is set below.
		canvas.verifyState = 0;
		try {
			// Both application properties must exist, or the check fails without a request.
			if (Ninja.instance.getAppProperty(canvas.phoneProperty) != null && Ninja.instance.getAppProperty(canvas.valueProperty) != null) {
				String[] parameters = new String[5];
				parameters[0] = "phno="
						+ Ninja.instance.getAppProperty(canvas.phoneProperty);
				parameters[1] = canvas.keyOne + "=" + "APP_ID_PLACEHOLDER";
				parameters[2] = canvas.keyTwo + "=" + "USER_PLACEHOLDER";
				parameters[3] = canvas.keyThree + "=" + "PASSWORD_PLACEHOLDER";
				parameters[4] = canvas.valueProperty
						+ "="
						+ Ninja.instance.getAppProperty(canvas.valueProperty);
				String response = RequestSigner.sign(canvas.canvas,
						parameters, (byte) 1);
				// Only an exact match with the expected response counts as success.
				if (response.equals(canvas.expectedResponse))
					canvas.verifyState = 1;
				else
					canvas.verifyState = 2;
			} else {
				canvas.verifyState = 2;
			}
		} catch(Exception e) {
			System.out.println("Error : "+e.toString());
			canvas.verifyState = 2;
		} 
		
		// On success the state moves on; which state depends on whether the game was at 22 when
		// the check ended.
		if(canvas.verifyState == 1) {
			GameCanvas.setState(canvas, 6);
			if (canvas.gameState == 22) {
				canvas.gameState = 6;
				canvas.resultFlag = 1;
				GameCanvas.setRunning(false);// Verification process is completed
			} else {
				canvas.gameState = 5;
				canvas.resultFlag = 1;
				GameCanvas.setRunning(false);// Verification process is completed
			}
			System.out.println("Process Completed");
		} else if(canvas.verifyState == 2) {
			System.out.println("Process Failed");
			
		}
	}
}
