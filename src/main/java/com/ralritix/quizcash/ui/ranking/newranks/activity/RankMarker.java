package com.ralritix.quizcash.ui.ranking.newranks.activity;

/**
 * A rank-detail screen whose player list is paged: the list's scroll listener asks it for the next
 * page.
 */
public interface RankMarker {
    void loadNextPage();
}
