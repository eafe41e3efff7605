package io.tordenor.core.jackson.view;

/**
 * Stand-in for the web framework's default JSON view: fields marked with it are shown to API
 * callers.
 */
public interface View {
}
