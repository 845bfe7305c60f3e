package com.ralritix.quizcash.ui.ranking.newranks.activity;

/**
 * Declares no members, so it only tags the types that implement it.
 */
public interface RankMarker {
}
