/*
 * Holds one row of the ticket list, and the constructor copies its six arguments as given. Only
 * ticket_id, subject, status and created have getters, so number and status_id are reachable only
 * through the package-private fields.
 */
package com.zenlavex.supportticket;

/**
 * One row of the ticket list, as Ticket/fetchAllTickets returns it.
 */
public class SupportPOJO {
    int ticket_id;
    long number;
    int status_id;
    String subject;
    String status;
    String created;

    public SupportPOJO(int ticket_id, long number, int status_id, String subject, String status, String created) {
        this.ticket_id = ticket_id;
        this.number = number;
        this.status_id = status_id;
        this.subject = subject;
        this.status = status;
        this.created = created;
    }

    public int getTicket_id() {
        return ticket_id;
    }

    public String getSubject() {
        return subject;
    }

    public String getStatus() {
        return status;
    }

    public String getCreated() {
        return created;
    }
}
