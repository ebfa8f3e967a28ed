/*
 * Supplies shared defaults for event handlers. Subclasses must provide createHandler and
 * getContainer, may override the empty onEvent, onReset and onConfigure hooks, and inherit
 * addRequest, which appends ranges under the node returned by getContainer. isRequestBased and
 * canHandle both answer by testing whether the instance is a DownloadRequestHandler.
 */
package app.events;

import java.util.ArrayList;

import parser.ContextElement;

import app.download.DownloadRequestHandler;
import app.download.ExtensionRegistry;
import app.download.ProcessorRegistry;

import app.markdown.SourceSlice;

import markup.BlockNode;
import markup.IntRange;
import markup.Node2;

/**
 * Base class with no-op hooks that subclasses may override.
 */
public abstract class BaseEventHandler {

    /**
     * Creates the context element for the given registry.
     */
    public abstract ContextElement createHandler(ExtensionRegistry node);

    /**
     * Returns the container node that collects added ranges.
     */
    public abstract BlockNode getContainer();

    public void onEvent(SourceSlice event) {
        // Default: do nothing
    }

    public void onReset() {
        // Default: do nothing
    }

    public boolean isRequestBased() {
        // True for DownloadRequestHandler and any of its subclasses, false for every other
        // handler.
        return this instanceof DownloadRequestHandler;
    }

    /**
     * Adds a range as a child of this handler's container, creating the list on first use.
     */
    public void addRequest(IntRange range) {
        Node2 node = getContainer();
        // The children list is created lazily. A container that never receives a range keeps
        // children null, so readers of that list must allow for null.
        if (node.children == null) {
            node.children = new ArrayList<>();
        }
        node.children.add(range);
    }

    public void onConfigure(ProcessorRegistry configure) {
        // Default: do nothing
    }

    /**
     * The element argument is not consulted. The result depends only on this handler's own type,
     * exactly as in isRequestBased.
     */
    public boolean canHandle(BlockNode element) {
        return this instanceof DownloadRequestHandler;
    }
}
