/*
 * JPA entity for one security log row, keyed by a generated id.
 */
package ru.welvatec.log.security;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;

@Entity
public class SecurityLogEntry {

    @Id
    @GeneratedValue
    Long id;

    String appHost;

    String userName;

    /**
     * The column allows messages up to 4000 characters.
     */
    @Column(length = 4000)
    String message;
}
