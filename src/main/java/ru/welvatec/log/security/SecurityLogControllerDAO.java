/*
 * Stateless EJB that records one administrator action as a SecurityLogEntry, copying host, user
 * and message into a new entity and persisting it through the container-managed EntityManager.
 */
package ru.welvatec.log.security;

import jakarta.ejb.Stateless;
import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

@Stateless
public class SecurityLogControllerDAO {

    @PersistenceContext
    private EntityManager em;

    /**
     * <p>Сохраняет действие администратора в журнал.</p>
     */
    public void logAppServerConfigAction(String appHost, String user, String message) {
        var entry = new SecurityLogEntry();
        entry.appHost = appHost;
        entry.userName = user;
        entry.message = message;
        em.persist(entry);
    }
}
