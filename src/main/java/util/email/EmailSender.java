/*
 * Sends HTML e-mail through a javax.mail session that is built once from the given properties. The
 * session's authenticator answers credential requests from the mail.smtp.user and
 * mail.smtp.password properties. Each send call opens a transport from that session, builds and
 * sends one message, and closes the transport again. The charset property sets the encoding of
 * both the subject and the body.
 */
package util.email;

import java.util.Properties;
import java.util.logging.Level;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import su.caltetia.logging.LoggerManager;

/**
 * Отправщик писем
 */
public class EmailSender {
    
    private final Properties props;
    private Session mailSession;    
    private static final LoggerManager log = new LoggerManager();
    
    public EmailSender(Properties props) {
        this.props = props;
        this.mailSession = Session.getInstance(props, new SMTPAuthenticator());
    }
    
    /**
     * Any failure is logged at WARNING and rethrown unchanged, so callers still see the original
     * exception, and the transport is closed in every case.
     */
    public void send(String email, String subject, String text) throws Exception {
        Transport transport = null;
        try {
            transport = this.mailSession.getTransport();
            MimeMessage message = new MimeMessage(this.mailSession);
            // The sender address is the same user property that the authenticator offers as the
            // login name.
            message.setFrom(new InternetAddress(props.getProperty("mail.smtp.user")));            
            message.addRecipients(Message.RecipientType.TO, email);
            message.setSubject(subject, props.getProperty("charset"));
            message.setContent(text, "text/html; charset="+props.getProperty("charset"));
            log.log(Level.FINEST, "Старт подключения к серверу");
            transport.connect();
            log.log(Level.FINEST, "Отправка письма по адресу {0}, тема: {1}, текст: {2}", new Object[]{email, subject, text});
            // The message goes to the TO addresses as the message parsed them, not to the raw
            // email string.
            transport.sendMessage(message, message.getRecipients(Message.RecipientType.TO));
            log.log(Level.FINER, "Письмо отправлено по адресу {0}, тема: {1}", new Object[]{email, subject});
        } catch (Exception ex) {
            log.log(Level.WARNING, ex, "Отправка письма по адресу {0} не удалась", new Object[]{email});
            throw ex;
        } finally {
            // Errors from close are ignored, so they cannot replace an exception that the try
            // block is already throwing.
            if (transport != null) {
                try {
                    transport.close();
                } catch (MessagingException ignore) {
                }
            }            
        }
    }
    
    private class SMTPAuthenticator extends Authenticator {

        @Override
        public PasswordAuthentication getPasswordAuthentication() {
            String username = props.getProperty("mail.smtp.user");
            String password = props.getProperty("mail.smtp.password");
            return new PasswordAuthentication(username, password);
        }
    }
    
}
