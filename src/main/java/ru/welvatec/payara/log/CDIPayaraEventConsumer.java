package ru.welvatec.payara.log;

import fish.payara.micro.cdi.Inbound;
import fish.payara.notification.eventbus.EventbusMessage;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.enterprise.event.Observes;
import jakarta.inject.Inject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.welvatec.log.security.SecurityLogControllerDAO;

@ApplicationScoped
public class CDIPayaraEventConsumer {

    @Inject
    private SecurityLogControllerDAO ejbDAOLog;

    /**
     * <p>Метод реагирует на получение событий в кластере.</p>
     * <p>Используется для логирования действий со стороны администратора сервера приложений.</p>
     * @param event событие шины Payara
     */
    public void observe(@Observes @Inbound EventbusMessage event) {
        String appHost = event.getHost();
        String message = event.getMessage();
        if (shouldLogMessage(message)) {
            String user = obtainUserName(message);
            // The user may be null when the message does not start with "<user> issued command";
            // the action is still logged with the full message text.
            ejbDAOLog.logAppServerConfigAction(appHost, user, message);
        }
    }

    /**
     * <p>Сообщения о команде asadmin-recorder-enabled в БД не сохраняются.</p>
     * @param message текст сообщения события
     * @return true, если необходимо сохранить сообщение в БД.
     */
    private boolean shouldLogMessage(String message) {
        // Only messages about the asadmin-recorder-enabled command are skipped; every other bus
        // message, whatever its form, is logged.
        return !message.contains("issued command asadmin-recorder-enabled with parameters");
    }

    /**
     * Извлекает имя пользователя из сообщения вида "&lt;user&gt; issued command ...".
     * @param message текст сообщения события
     * @return имя пользователя или null, если формат не распознан
     */
    private String obtainUserName(String message) {
        // The whole message must match, so "admin issued command create-jdbc-resource" yields
        // "admin". The dot crosses line breaks, so a multi-line message gives its user too.
        Matcher matcher = Pattern.compile("(?s)^([^\\s]+) issued command .*$").matcher(message);
        if (matcher.matches()) {
            return matcher.group(1);
        }
        return null;
    }
}
