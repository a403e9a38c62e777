// Stand-in for the Extra Special Hub API: the hub sections a window can be listed under.
package uk.co.pririlix.esh.api;

public enum EshSection {
    UTILITY
}
