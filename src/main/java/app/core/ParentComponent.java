package app.core;

/** The component an AdComponent is built under. */
public interface ParentComponent {
}
