package unnamed;

/**
 * The attempt limit and the connect timeout are fixed at construction; the attempt count starts
 * at 0, and setAttempts accepts any value.
 */
public final class ConnectRequest extends Token {
  private int timeoutMillis;
  private int maxAttempts;
  private int attempts;

  ConnectRequest(int maxAttempts, int timeoutMillis) {
    this.maxAttempts = maxAttempts;
    this.timeoutMillis = timeoutMillis;
    setAttempts(0);
  }

  public int getMaxAttempts() {
    return maxAttempts;
  }

  public void setAttempts(int attempts) {
    this.attempts = attempts;
  }

  public int getTimeoutMillis() {
    return timeoutMillis;
  }

  public int getAttempts() {
    return attempts;
  }
}
