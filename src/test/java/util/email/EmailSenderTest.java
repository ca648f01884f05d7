/*
 * Tests EmailSender against a GreenMail SMTP server that is started fresh for each test on a
 * loopback port the server picks itself. The server has one account, and the props helper passes
 * that account's login to the sender, so only the password argument varies. The first test sends a
 * Cyrillic subject with an HTML body and reads the single received message back. The second test
 * expects a MessagingException both for a wrong password and for a port where nothing listens, and
 * then checks that the server stored nothing.
 */
package util.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.util.Properties;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class EmailSenderTest {

    private GreenMail greenMail;

    @Before
    public void startServer() {
        // Port 0 with dynamicPort() lets GreenMail choose a free port, so the tests read it back
        // through getSmtp().getPort() instead of fixing one.
        greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
        // The login "sender@localhost" with password "secret" matches what props supplies, so
        // passing "wrong" is enough to make authentication fail.
        greenMail.setUser("sender@localhost", "sender@localhost", "secret");
        greenMail.start();
    }

    @After
    public void stopServer() {
        greenMail.stop();
    }

    /**
     * Builds the Properties that EmailSender is constructed from; only the port and the password
     * differ between calls.
     */
    private static Properties props(int port, String password) {
        Properties props = new Properties();
        props.setProperty("mail.transport.protocol", "smtp");
        props.setProperty("mail.smtp.host", "127.0.0.1");
        props.setProperty("mail.smtp.port", String.valueOf(port));
        props.setProperty("mail.smtp.auth", "true");
        props.setProperty("mail.smtp.user", "sender@localhost");
        props.setProperty("mail.smtp.password", password);
        props.setProperty("charset", "UTF-8");
        return props;
    }

    @Test
    public void messageReachesTheServer() throws Exception {
        new EmailSender(props(greenMail.getSmtp().getPort(), "secret")).send("to@localhost", "Тема", "<b>привет</b>");
        MimeMessage[] messages = greenMail.getReceivedMessages();
        assertEquals(1, messages.length);
        assertEquals("Тема", messages[0].getSubject());
        assertEquals("sender@localhost", messages[0].getFrom()[0].toString());
        // Lower-cased so that the check does not depend on how the header capitalises the charset
        // name.
        assertTrue(messages[0].getContentType().toLowerCase().contains("text/html; charset=utf-8"));
        assertEquals("<b>привет</b>", messages[0].getContent());
    }

    @Test
    public void failuresAreThrown() throws Exception {
        try {
            new EmailSender(props(greenMail.getSmtp().getPort(), "wrong")).send("to@localhost", "s", "t");
            fail();
        } catch (MessagingException e) {
            // wrong password
        }
        // Opening and then closing a socket on port 0 gives a port that was free a moment ago, so
        // connecting to it should be refused.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        try {
            new EmailSender(props(port, "secret")).send("to@localhost", "s", "t");
            fail();
        } catch (MessagingException e) {
            // nothing listens there
        }
        // Neither failed send may leave a message on the server.
        assertEquals(0, greenMail.getReceivedMessages().length);
    }
}
