/*
 * Empty interface carrying the entity and key type parameters that BaseDao implements.
 */
package com.eldero.android.complat.c;

public interface DaoContract<M, K> {
}
