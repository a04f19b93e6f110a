/*
 * Arquillian test that deploys every ru.welvatec class with the persistence unit, fires three fake
 * Payara event-bus messages as inbound events, and compares the SecurityLogEntry rows in id order.
 * The expected rows show the recorder-enabled command leaving no row, and a message without the
 * "admin issued command" prefix stored with a null user.
 */
package ru.welvatec.payara.log;

import fish.payara.micro.cdi.Inbound;
import fish.payara.notification.eventbus.EventbusMessage;
import jakarta.enterprise.event.Event;
import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;
import java.lang.reflect.Proxy;
import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.shrinkwrap.api.ShrinkWrap;
import org.jboss.shrinkwrap.api.spec.WebArchive;
import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Arquillian.class)
public class CDIPayaraEventConsumerTest {

    @Inject
    @Inbound
    private Event<EventbusMessage> bus;

    @PersistenceContext
    private EntityManager em;

    @Deployment
    public static WebArchive deployment() {
        return ShrinkWrap.create(WebArchive.class).addPackages(true, "ru.welvatec").addAsResource("META-INF/persistence.xml");
    }

    @Test
    public void storesAdministratorActions() {
        String command = "admin issued command create-password-alias with parameters {a: [1]\n}";
        for (String message : new String[] {command, "admin issued command asadmin-recorder-enabled with parameters {}", "started"}) {
            // Each proxy answers getHost with "h" and every other method with the message text.
            bus.fire((EventbusMessage) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {EventbusMessage.class},
                    (proxy, method, args) -> method.getName().equals("getHost") ? "h" : message));
        }
        // The first expected row holds the full command, newline included, so the stored message
        // is the whole text.
        Assert.assertArrayEquals(new Object[][] {{"h", "admin", command}, {"h", null, "started"}}, em.createQuery(
                "select e.appHost, e.userName, e.message from SecurityLogEntry e order by e.id").getResultList().toArray());
    }
}
