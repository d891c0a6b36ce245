package unnamed;

/**
 * Bounds are fixed at construction; state starts at 0, and setState accepts any value.
 */
public final class IntRange extends Token {
  private int maxValue;
  private int minValue;
  private int state;

  IntRange(int minValue, int maxValue) {
    this.minValue = minValue;
    this.maxValue = maxValue;
    setState(0);
  }

  public int getMinValue() {
    return minValue;
  }

  public void setState(int state) {
    this.state = state;
  }

  public int getMaxValue() {
    return maxValue;
  }

  public int getState() {
    return state;
  }
}
