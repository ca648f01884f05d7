/*
 * Binds remote objects to RMI addresses through java.rmi.Naming and records each successful
 * binding in a static map, so that unbindAll can later remove every recorded address in one pass.
 * The map is updated only after the Naming call succeeds; failures are logged and swallowed, with
 * rebind reporting them as false.
 */
package util.rmi;

import java.rmi.Naming;
import java.rmi.Remote;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import su.caltetia.logging.LoggerManager;

public class RmiBinder {
    private static final int RMI_PORT = 1099;
    /**
     * Static, so every RmiBinder instance shares one record; the concurrent map allows binding
     * from other threads while unbindAll iterates.
     */
    private static Map<String, Remote> binded = new ConcurrentHashMap<String, Remote>();
    private static final LoggerManager log = new LoggerManager();

    public void unbindAll() {
        log.log(Level.INFO, "Остановка RMI");
        for (String address : binded.keySet()) {
            try {
                Naming.unbind(address);
            } catch (Exception ex) {
                log.log(Level.WARNING, ex, "Не удалось удалить привязку к RMI адресу \"{0}\"", address);
            }
        }
        // Cleared even for addresses whose unbind failed, so they are not retried.
        binded.clear();
    }

    public boolean rebind(String address, Remote obj) {
        log.log(Level.FINE, "Привязка к RMI адресу \"{0}\" объекта {1}", new Object[] {address, obj});
        // Logged before the null check, so a null obj still reaches the FINE log.
        if (obj == null) throw new NullPointerException("obj");

        try {
            Naming.rebind(address, obj);
            binded.put(address, obj);
            return true;
        } catch (Exception ex) {
            log.log(Level.SEVERE, ex, "Не удалось привязать к RMI адресу \"{0}\" объект {1}", new Object[] {address, obj});
            return false;
        }
    }

    public void unbind(String address) {
        log.log(Level.FINE, "Удаление привязки к RMI адресу \"{0}\"", address);

        try {
            Naming.unbind(address);
            binded.remove(address);
        } catch (Exception ex) {
            log.log(Level.WARNING, ex, "Не удалось удалить привязку к RMI адресу \"{0}\"", address);
        }
    }
}
