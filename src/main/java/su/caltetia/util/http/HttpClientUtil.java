package su.caltetia.util.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

import su.caltetia.logging.LoggerManager;
import su.caltetia.util.Preconditions;

/**
 * Static helpers that POST a JSON string and return the status code together with the raw body.
 */
public class HttpClientUtil {

    private static final LoggerManager log = new LoggerManager();
    
    /**
     * Ответ на запрос
     *
     */
    public static class Response {
        /**
         * Отданные данных ответа необработанными
         */
        public final byte[] responseBytes;
        /**
         * Статус-код ответа
         */
        public final int statusCode;

        public Response(int statusCode, byte[] responseBytes) {
            this.responseBytes = responseBytes;
            this.statusCode = statusCode;
        }
    }

    /**
     * Выполнить запрос
     */
    public static Response makeRequest(
            HttpClient httpClient, String url, String paramsJson) throws IOException {

        log.fine("Выполнение запроса: url={0}, params={1}", url, paramsJson);

        HttpPost httpPost = new HttpPost(url);
        
        // Sent as text/plain in UTF-8, so any characters of the parameters pass.
        httpPost.setEntity(new StringEntity(paramsJson, "UTF-8"));

        HttpResponse response = httpClient.execute(httpPost);

        int statusCode = response.getStatusLine().getStatusCode();

        HttpEntity responseEntity = response.getEntity();
        // A response without a body, such as 204, has no entity.
        if (responseEntity == null) {
            return new Response(statusCode, new byte[0]);
        }
        byte[] responseData;
        InputStream content = responseEntity.getContent();

        // The whole body is read into memory. Closing the stream in finally releases the
        // connection even when copying fails.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            IOUtils.copy(content, baos);
            responseData = baos.toByteArray();
        } finally {
            content.close();
        }
        log.finest("Ответ: {0}", response.getStatusLine());
        return new Response(statusCode, responseData);
    }

    /**
     * Сделать запрос на сервер с повторной отправкой в случае возврата кода 404
     * @param httpClient http-клиент
     * @param url адрес запроса
     * @param paramsJson параметры запроса
     * @param retryCount количество попыток (не меньше одной)
     * @param retryDelay задержка перед повторной отправкой в миллисекундах (&gt; 0)
     * @return ответ от сервера
     * @throws IOException ошибка при выполнении запроса по сети или прерывание выполнения между попытками
     */
    public static Response makeRequestRetryOn404(

        HttpClient httpClient, String url, String paramsJson, int retryCount, long retryDelay)
        throws IOException {

        Preconditions.checkNotNull(httpClient, "httpClient");
        Preconditions.checkNotNull(url, "url");

        // Arguments are checked before any request is sent.
        if (retryCount < 1) {
            throw new IllegalArgumentException("retryCount < 1: " + retryCount);
        }

        if (retryDelay <= 0) {
            throw new IllegalArgumentException("retryDelay <= 0: " + retryDelay);
        }

        log.fine("Выполнение запроса с переотправкой на 404: url={0}, params={1}", url, paramsJson);
        Response response = null;
        // Sends at most retryCount requests and pauses only between them. With retryCount 3 and
        // retryDelay 500, that is up to 3 requests and 1000 ms of waiting. If every attempt gets
        // 404, the last 404 response is returned rather than an exception. The response is never
        // null because retryCount is at least 1.
        for (int nTry = 1; nTry <= retryCount; nTry++) {
            log.finest("Попытка: {0} из {1}", nTry, retryCount);
            response = makeRequest(httpClient, url, paramsJson);
            if (response.statusCode != HttpStatus.SC_NOT_FOUND) {
                break;
            }
            if (nTry < retryCount) {
                try {
                    Thread.sleep(retryDelay);
                } catch (InterruptedException ex) {
                    log.fine(ex, "Прерывание запроса {0}", paramsJson);
                    // Interruption is reported as an IOException subtype to fit the method
                    // signature.
                    throw new InterruptedIOException("Запрос прерван в фазе ожидания повторной попытки");
                }
            }
        }
        return response;
    }

}
