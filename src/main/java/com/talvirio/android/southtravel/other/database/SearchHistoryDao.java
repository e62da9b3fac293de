package com.talvirio.android.southtravel.other.database;

/**
 * Route search history. The search panel keeps its history in the "config" preferences and only
 * declares a field of this type.
 */
public class SearchHistoryDao {
}
