// Stand-in for the Pantheon API's entry class; its presence is what mods detect.
package uk.co.pririlix.pantheonapi;

public final class PantheonAPI {
    private PantheonAPI() {
    }
}
