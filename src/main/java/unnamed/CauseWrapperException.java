/*
 * An IllegalStateException whose cause is kept in its own field and returned by getCause, not
 * given to the superclass.
 */
package unnamed;

/**
 * Exception containing a cause attribute.
 */
public class CauseWrapperException extends IllegalStateException {
  private Throwable cause;

  CauseWrapperException(String message, Throwable cause) {
    super(message);

    this.cause = cause;
  }

  @Override
  public Throwable getCause() {
    return cause;
  }
}
