// A stand-in for the web server that serves the game's page and for the high-score CGI behind it.
// A GET is answered with the file under the given folder; a POST to CGI is the high-score CGI,
// which keeps its scores in memory.
//   java -cp target/classes HighScoreServer target/classes
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HighScoreServer
{
	static final String CGI = "/cgi-bin/highscore.cgi"; // the page's CGIHS
	static final int PORT = 80;

	static class Score
	{
		String Name, Other;
		int Points;
		LocalDate Day;
	}

	// Highest first; a new score goes below the equal ones already stored.
	List<Score> Scores = new ArrayList<Score>();

public static void main(String[] args) throws Exception
{
	Start(new File(args[0]));
}

public static HttpServer Start(File root) throws Exception
{
	HighScoreServer hs = new HighScoreServer();
	HttpServer server = HttpServer.create(new InetSocketAddress(PORT), 0);
	server.createContext("/", exchange -> {
		File file = new File(root, exchange.getRequestURI().getPath());
		if (!file.isFile()) Reply(exchange, 404, "Not found\n".getBytes());
		else
		{
			exchange.getResponseHeaders().set("Content-Type", String.valueOf(URLConnection.guessContentTypeFromName(file.getName())));
			Reply(exchange, 200, Files.readAllBytes(file.toPath()));
		}
	});
	server.createContext(CGI, exchange -> {
		String answer = hs.Cgi(new String(exchange.getRequestBody().readAllBytes(), "ISO-8859-1").trim());
		Reply(exchange, 200, answer.getBytes("UTF-8"));
	});
	server.start();
	return server;
}

static void Reply(HttpExchange exchange, int status, byte[] body) throws IOException
{
	exchange.sendResponseHeaders(status, body.length);
	try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
}

// Answers one request line of the form action=...&name=value..., ending with DONE.
synchronized String Cgi(String request) throws IOException
{
	Map<String,String> form = new HashMap<String,String>();
	for (String pair : request.split("&"))
	{
		int eq = pair.indexOf('=');
		if (eq > 0) form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
	}
	StringBuilder answer = new StringBuilder();
	if ("getlist".equals(form.get("action")))
	{
		boolean daily = "D".equals(form.get("type"));
		int listed = 0;
		for (Score s : Scores)
		{
			if (listed == (daily ? 10 : 1000)) break;
			if (daily && !s.Day.equals(LocalDate.now())) continue;
			answer.append(s.Name).append('|').append(s.Points).append('|').append(s.Other).append('\n');
			listed++;
		}
	}
	else if ("addscore".equals(form.get("action")))
	{
		Score s = new Score();
		s.Name = form.getOrDefault("name", "");
		s.Points = Integer.parseInt(form.get("score"));
		s.Other = form.getOrDefault("other", "");
		s.Day = LocalDate.now();
		int rank = 0;
		while (rank < Scores.size() && Scores.get(rank).Points >= s.Points) rank++;
		Scores.add(rank, s);
		answer.append(rank + 1).append('\n');
	}
	return answer.append("DONE\n").toString();
}
}
