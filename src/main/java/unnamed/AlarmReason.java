package unnamed;

/**
 * The reason an alarm is raised, as the alarm server names it; without one it is "CareDefault".
 */
public final class AlarmReason
{
	private final String name;

	private AlarmReason(final String name)
	{
		this.name = name;
	}

	public static AlarmReason fromString(final String name)
	{
		return new AlarmReason(name == null || name.length() == 0 ? "CareDefault" : name);
	}

	public String toString()
	{
		return name;
	}
}
