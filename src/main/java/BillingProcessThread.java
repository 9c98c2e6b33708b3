/**
 * Runs one billing request off the calling thread and reports the outcome through the canvas's
 * shared isBillingProcessCompleted field. It reads the phone number and phone type from app
 * properties, posts them with the service, username and password fields to
 * canvas.strBuisnessAPIURL, and compares the reply with canvas.strSuccessResponse. On success it
 * deletes record 6, moves the canvas to a follow-up page and clears MyCanvas.isPaused.
 */
final class BillingProcessThread extends Thread
{

	private final MyCanvas canvas;

	BillingProcessThread( MyCanvas canvas )
	{
		this.canvas = canvas;
	}

	public void run()
	{
		// Billing state: 0 = in progress, 1 = completed, 2 = failed
		canvas.isBillingProcessCompleted = 0;
		try
		{

			// If either app property is missing, no request is made and the state goes straight to
			// failed.
			if ( Ninja.instance.getAppProperty( canvas.strPhoneField ) != null && Ninja.instance.getAppProperty( canvas.strPhoneTypeField ) != null )
			{
				String[] strParameter =
				{
						new StringBuffer().append( "phno=" ).append( Ninja.instance.getAppProperty( canvas.strPhoneField ) ).toString(), new StringBuffer().append( canvas.strServiceField ).append( "=SERVICE_ID" ).toString(),
						new StringBuffer().append( canvas.strUserNameField ).append( "=USERNAME" ).toString(), new StringBuffer().append( canvas.strPasswordField ).append( "=PASSWORD" ).toString(),
						new StringBuffer().append( canvas.strPhoneTypeField ).append( "=" ).append( Ninja.instance.getAppProperty( canvas.strPhoneTypeField ) ).toString() };

				String strResponseText = HttpConnectionHandler.postViaHttpConnection( canvas.strBuisnessAPIURL, strParameter, (byte) 1 );
				// Only an exact match counts as success; any other reply marks failure, and a null
				// reply throws here and is caught as failed.
				if ( strResponseText.equals( canvas.strSuccessResponse ) )
				{
					canvas.isBillingProcessCompleted = 1;
				}
				else
				{
					canvas.isBillingProcessCompleted = 2;
				}
			}
			else
			{
				canvas.isBillingProcessCompleted = 2;
			}

		}
		catch ( Exception ex )
		{
			System.out.println( new StringBuffer().append( "Error : " ).append( ex.toString() ).toString() );
			// Every path out of the try sets state 1 or 2, so the field never stays at 0 after run
			// finishes.
			canvas.isBillingProcessCompleted = 2;
		}

		if ( canvas.isBillingProcessCompleted == 1 )
		{
			canvas.deleteRecord( 6 );
			// Page 22 leads on to page 6, and every other page goes to page 5, both with menu item
			// 1 selected.
			if ( canvas.currPage == 22 )
			{
				canvas.currPage = 6;
				canvas.menuPointer = 1;
				MyCanvas.isPaused = false;
			}
			else
			{
				canvas.currPage = 5;
				canvas.menuPointer = 1;
				MyCanvas.isPaused = false;

			}

			System.out.println( "Process Completed" );
		}
		else if ( canvas.isBillingProcessCompleted == 2 )
		{
			System.out.println( "Process Failed" );
		}

	}
}
