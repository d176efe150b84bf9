import java.applet.Applet;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownServiceException;
import java.util.Vector;

// The CgiObject class is used to make connections to a cgi object within the server directory.
// It's created with a name, a command line interface to the CGI object, and some parent applet.
// The applet's document base supplies the host the CGI object is reached on.
class CgiObject
{
	String Filename;
	String Interface;
	String EndString;
	Applet App;
	URL RelativePath;
	String URLHost;
	String FullURL;
	URL CGIAddress;
	/**
	 * Messages is never cleared here, so each DoConnect appends to lines from earlier calls.
	 */
	public Vector Messages;
	String AnsiString;

	public CgiObject(String Filename, String Interface, Applet YouApp)
	{
		// With an empty EndString, reading stops at the first empty line from the server.
		this(Filename,Interface,"",YouApp);
	}
	public CgiObject(String Filename, String Interface, String EndString, Applet YouApp)
	{
		// Construct our 'top level' server URL using details found in the applet.
		this.Filename = Filename;
		this.Interface = Interface;
		this.EndString = EndString;
		this.App = YouApp;
		this.Messages = new Vector();

		RelativePath = App.getDocumentBase();
		URLHost = RelativePath.getHost();
		// Only the host of the document base is kept. The scheme is always http, and the base's
		// port and path are dropped.
		FullURL = "http://" + URLHost + "/" + Filename;
		// A malformed URL ends the whole JVM rather than just failing this object.
		try { CGIAddress = new URL(FullURL); }
		catch(Exception e) { System.out.println("Bad URL."); System.exit(1);}
		System.out.println("URL: " + FullURL);
	}
	public boolean DoConnect()
	{
		URLConnection connection = null;
		PrintWriter writer;
		BufferedReader reader;
		InputStreamReader isr = null;
		boolean TheEndOK = false;
		
		// Set up the URLConnection to allow output, but not caching.
		// Because output is allowed, it assumes POST operation of the
		// the CGI such as the sending of the post and some EndString
		// in the last message.

		try
		{
			connection = CGIAddress.openConnection();
			// Output must be enabled before the connection is opened. Writing a body makes this a
			// POST.
			connection.setDoOutput(true);
			connection.setUseCaches(false);
		}
		catch (IOException e)
		{
			System.out.println("Can't create connection <" + e + ">");
			connection = null;
		}

		try
		{
			writer = new PrintWriter(connection.getOutputStream());

			writer.println(Interface); // Send the interface string to the CGI script.
			// Closing the writer completes the request body, which has to happen before the
			// response is read.
			writer.close();
		}
		catch (IOException e)
		{	System.out.println("Can't write to connection <" + e.getMessage() + ">"); }

		// Now get the message back from the CGI script. The Try and Catch brackets are required.
		try
		{ isr = new InputStreamReader(connection.getInputStream()); }
		catch (UnknownServiceException e)
		{
			System.out.println("Unable to get connection's inputstream <" + e.getMessage() + ">");
			isr = null;
		}
		catch (IOException e) // Bad stuff happened.
		{
			System.out.println("Can't create InputStreamReader for connection <" + e.getMessage() + ">");
			System.out.println(e.toString());
			System.out.println("  --  ");
			isr = null;
		}
		// Without a stream there is nothing to read, so the end string is never found.
		reader = new BufferedReader(isr == null ? new StringReader("") : isr);

		// Lines from the server are collected until a line equal to EndString arrives.

		try
		{
			String nextLine; // Our string to hold a temporary message from the server.
			// readLine runs before TheEndOK is tested. After EndString matches, one more line is
			// read and discarded, waiting for it if the server hasn't closed.
			while ( (nextLine = reader.readLine()) != null && TheEndOK==false)
			{
				// The match ignores case, and the EndString line itself is not stored.
				if (nextLine.equalsIgnoreCase(EndString)) TheEndOK = true;
				else Messages.addElement(nextLine);
			}
			reader.close();
		}
		catch (IOException e)
		{
			System.out.println("Can't read input from connections <" + e + ">");
			try { reader.close(); } catch (IOException ce) { }
		}

		if (TheEndOK==false) System.out.println("Didn't get 'finished' string.");
		// Returns false if the stream ended or failed before EndString arrived.
		return (TheEndOK);
	}
}
