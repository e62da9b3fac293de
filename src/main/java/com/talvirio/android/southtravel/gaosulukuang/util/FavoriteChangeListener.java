/*
 * Callback that receives a type id together with its new favorite state.
 */
package com.talvirio.android.southtravel.gaosulukuang.util;

/**
 * 收藏状态变化监听
 */
public interface FavoriteChangeListener {
	public boolean OnFavoriteChanged(String typeId, boolean isFavorite);
}
