package com.calrovel.live.db.model;

import java.io.Serializable;

/**
 * One accost (greeting) line from the server, kept in the local store for the day.
 */
public class AccostDBModel implements Serializable {
    public String id;
    public String content;
}
