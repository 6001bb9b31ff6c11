/*
 * Declares the insert, update, delete and list operations a table accessor provides for one DTO
 * type.
 */
package com.melmevex.connections.database;

import android.content.Context;

import com.melmevex.connections.dtos.DTO;

import java.util.List;

interface DAO<T extends DTO> {
    long insert(T dto, Context context);

    boolean update(T dto, Context context);

    boolean delete(T dto, Context context);

    List<T> getRecords(Context context);
}
