package rating;

/**
 * Settings of the rate prompt; GoToContent builds the one shared instance.
 */
public final class RateConfig {
    /**
     * volatile makes a reference stored by one thread, along with the writes made before it,
     * visible to the others.
     */
    public static volatile RateConfig instance;
    public final int mode;
    public Object handler; // actions.ActionHandler told which button was pressed
    public int daysUntilPrompt;
    public int launchesRequired;
    public Object context; // the application context
    public RateConfig(int mode) {this.mode = mode;}
}
