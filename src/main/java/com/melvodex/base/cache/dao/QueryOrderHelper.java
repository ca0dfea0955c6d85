/*
 * Sorts a greenDAO query ascending by the given properties, builds it and returns all matching
 * rows as a raw list.
 */
package com.melvodex.base.cache.dao;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public abstract class QueryOrderHelper {

    public static List listOrdered(QueryBuilder queryBuilder, Property[] property) {
        return queryBuilder.orderAsc(property).build().list();
    }

}
