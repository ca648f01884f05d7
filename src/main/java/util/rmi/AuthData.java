package util.rmi;

/**
 * Данные авторизации, которые проверяет {@link Authorizer}.
 */
public class AuthData {
}
