/*
 * Each sendmsg call opens its own socket and steps through the SMTP dialogue, and command pairs
 * each written line with a reply check, so the next step starts only after the server answers with
 * the expected code. The in and out fields are set anew by sendmsg and are shared by send and
 * reply, so those two work only while a sendmsg is running. With debug on, both sides of the
 * dialogue are echoed to standard output.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ProtocolException;
import java.net.Socket;

/**
 * Sends one mail by SMTP to a mail host: HELO, MAIL FROM, RCPT TO, DATA with Subject, From and
 * To headers and the body, then QUIT. A reply with another code than the one expected throws
 * ProtocolException.
 */
public class Qsmtp
{
        String  host;
        int     port;
        /**
         * When true, send prints each line it writes with "C: " and reply prints each line it
         * reads with "S: ".
         */
        boolean debug;

        BufferedReader in;
        OutputStream   out;

    public Qsmtp(String host) throws IOException
    { this(host, 25); }

    /**
     * Only stores the address; no connection is made until sendmsg.
     */
    public Qsmtp(String host, int port) throws IOException
        {
               this.host = host;
               this.port = port;
        }

    public void sendmsg(String from, String to, String subject, String body) throws IOException
        {
               // The finally below closes this socket even when a reply check throws part way
               // through.
               Socket sock = new Socket(host, port);
               try {
                      in  = new BufferedReader(new InputStreamReader(sock.getInputStream(), "ISO-8859-1"));
                      out = sock.getOutputStream();

                      // The server's greeting must be read before HELO is sent.
                      reply(220);
                      command("HELO " + InetAddress.getLocalHost().getHostName(), 250);
                      command("MAIL FROM:<" + from + ">", 250);
                      command("RCPT TO:<" + to + ">", 250);
                      // After 354 the server takes every line as message text: headers, a blank
                      // line, then the body.
                      command("DATA", 354);
                      send("Subject: " + subject);
                      send("From: " + from);
                      send("To: " + to);
                      // This blank line separates the headers from the body.
                      send("");

                      int start = 0;
                      // Splits the body at each \n. For example, "a\r\nb\n" sends "a" and then
                      // "b"; the trailing \n adds no empty line because start then equals the
                      // length. An empty body sends no lines.
                      while (start < body.length())
                          {
                              int end = body.indexOf('\n', start);
                              if (end < 0) end = body.length();
                              String line = body.substring(start, end);
                              if (line.endsWith("\r")) line = line.substring(0, line.length() - 1);
                              // A body line ".dot" goes out as "..dot", so the server does not
                              // read it as the end of the message.
                              send(line.startsWith(".") ? "." + line : line);
                              start = end + 1;
                          }
                      // A line holding only "." ends the message; 250 means the server accepted
                      // it.
                      command(".", 250);
                      command("QUIT", 221);
                   }
               finally { sock.close(); }
        }

    void command(String line, int code) throws IOException
        {
               send(line);
               reply(code);
        }

    void send(String line) throws IOException
        {
               if (debug) System.out.println("C: " + line);
               // SMTP needs CRLF line ends, whatever the line ends of the body were.
               out.write((line + "\r\n").getBytes("ISO-8859-1"));
               out.flush();
        }

    /** Reads one reply, with its continuation lines ("250-..."), and checks its code. */
    void reply(int code) throws IOException
        {
               String line;
               // For example, "250-hello" is skipped and "250 OK" ends the loop, because its
               // fourth character is not '-'.
               do {
                      line = in.readLine();
                      // readLine returns null at end of stream, which happens when the server has
                      // closed the connection.
                      if (line == null) throw new ProtocolException("connection closed by " + host);
                      if (debug) System.out.println("S: " + line);
                  }
               while (line.length() > 3 && line.charAt(3) == '-');

               if (!line.startsWith(String.valueOf(code)))
                      throw new ProtocolException(line);
        }
}
