/*
 * Stand-in for LitePal's FluentQuery (org.litepal, not served by any registry): the query built by
 * LitePal.where(...), run against the class's table by find(Class).
 */
package org.litepal;

import org.litepal.crud.LitePalStore;

import java.util.List;

public class FluentQuery {
    private final String where;
    private final String[] args;

    FluentQuery(String where, String[] args) {
        this.where = where;
        this.args = args;
    }

    /** The rows of modelClass's table matching this query, ordered by id. */
    public <T> List<T> find(Class<T> modelClass) {
        return LitePalStore.find(modelClass, where, args);
    }
}
