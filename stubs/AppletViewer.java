// A stand-in for the browser's applet host, since JDK 17 has no applet viewer. It reads the page's
// <applet> tag and its <param> tags, shows the applet in a Frame at the tag's size and answers the
// AppletStub and AppletContext calls that the applet makes.
//   java -cp target/classes AppletViewer <page URL>
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletViewer implements AppletStub, AppletContext
{
	static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|([^\\s>]+))");

	URL Page;
	Map<String,String> Parameters = new HashMap<String,String>();
	Applet App;
	Frame Window;

public static void main(String[] args) throws Exception
{
	Open(new URL(args[0])).Window.addWindowListener(new WindowAdapter() {
		public void windowClosed(WindowEvent e) { System.exit(0); }
	});
}

// Loads the page, makes its applet and starts it in a window.
public static AppletViewer Open(URL Page) throws Exception
{
	AppletViewer viewer = new AppletViewer();
	viewer.Page = Page;
	String html;
	try (InputStream in = Page.openStream()) { html = new String(in.readAllBytes(), "ISO-8859-1"); }
	Matcher tag = Pattern.compile("(?is)<applet\\s([^>]*)>(.*?)</applet>").matcher(html);
	if (!tag.find()) throw new IllegalArgumentException("No <applet> tag in " + Page);
	Map<String,String> attributes = Attributes(tag.group(1));
	Matcher param = Pattern.compile("(?i)<param\\s([^>]*)>").matcher(tag.group(2));
	while (param.find())
	{
		Map<String,String> p = Attributes(param.group(1));
		viewer.Parameters.put(p.get("name").toLowerCase(), p.get("value"));
	}

	String code = attributes.get("code").replaceAll("\\.class$", "");
	viewer.App = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
	viewer.App.setStub(viewer);
	viewer.App.setPreferredSize(new Dimension(Integer.parseInt(attributes.get("width")), Integer.parseInt(attributes.get("height"))));

	viewer.Window = new Frame(code);
	viewer.Window.setResizable(false);
	viewer.Window.add(viewer.App);
	viewer.Window.pack(); // makes the applet displayable and sized before init
	viewer.Window.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e)
		{
			viewer.App.stop();
			viewer.App.destroy();
			viewer.Window.dispose();
		}
	});
	viewer.App.init();
	viewer.Window.setVisible(true);
	viewer.App.start();
	viewer.App.requestFocus();
	return viewer;
}

static Map<String,String> Attributes(String text)
{
	Map<String,String> attributes = new HashMap<String,String>();
	Matcher m = ATTRIBUTE.matcher(text);
	while (m.find()) attributes.put(m.group(1).toLowerCase(), m.group(2) != null ? m.group(2) : m.group(3));
	return attributes;
}

// AppletStub
public boolean isActive() { return true; }
public URL getDocumentBase() { return Page; }
public URL getCodeBase()
{
	try { return new URL(Page, "."); }
	catch (Exception e) { return Page; }
}
public String getParameter(String name) { return Parameters.get(name.toLowerCase()); }
public AppletContext getAppletContext() { return this; }
/**
 * Resize requests are dropped in this stub, so the frame keeps the tag's size, while a host would
 * resize the applet.
 */
public void appletResize(int width, int height) {}

// AppletContext
public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
public void showStatus(String status) { System.out.println(status); }
/**
 * Any name gives null here, where AppletContext looks the applet up on the page.
 */
public Applet getApplet(String name) { return null; }
/**
 * null instead of the Enumeration of the page's applets.
 */
public Enumeration<Applet> getApplets() { return null; }
public void showDocument(URL url) {}
public void showDocument(URL url, String target) {}
/**
 * Streams are never stored, so getStream always gives null, and getStreamKeys gives null rather
 * than an Iterator.
 */
public void setStream(String key, InputStream stream) {}
public InputStream getStream(String key) { return null; }
public Iterator<String> getStreamKeys() { return null; }
}
