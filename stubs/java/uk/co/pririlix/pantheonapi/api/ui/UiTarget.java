// Stand-in for the Pantheon API: the mode the hub is opened in (e.g. "hermes").
package uk.co.pririlix.pantheonapi.api.ui;

public record UiTarget(String id) {
}
