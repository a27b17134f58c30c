package crypto;

/** A key; its kind and material are given by subclasses. Plain instances carry none. */
public class Key {
}
