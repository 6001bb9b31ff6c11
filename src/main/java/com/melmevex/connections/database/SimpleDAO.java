package com.melmevex.connections.database;

import android.content.Context;

import com.melmevex.connections.dtos.DTO;

/**
 * Extends DAO with a level update located through parent and grand-parent DTOs; by default it
 * reports false.
 */
interface SimpleDAO<T extends DTO, U extends DTO,S extends DTO> extends DAO <T> {
    default boolean updateLevel(T dto, U parent,S grand_parent,Context ctx) {
        return false;
    }
}
