/*
 * Holds plugin settings, each with a config path and a default; setValue keeps a loaded value only
 * when its class matches the expected type, otherwise the default, and the as* getters cast it.
 */
package valnelor.trademod.cfg;

/**
 * Constants for various plugin settings.
 */

public enum Config {
	MAX_DISTANCE(Integer.class, "maximum-trade-distance", 10),
	REQUEST_TIMEOUT(Integer.class, "request-time-out", 10);
	
	private Class<?> expectedType;
	private String path;
	private final Object defaultValue;
	
	/**
	 * Null until setValue runs, so call setValue before asInt, which unboxes it.
	 */
	private Object value;
	
	private Config(Class<?> expectedType, String path, Object defaultValue) {		
		this.expectedType = expectedType;
		this.path = path;
		this.defaultValue = defaultValue;
	}
	
	public void setValue(Object value) {
		// The class must match exactly, so a Long given for MAX_DISTANCE falls back to 10.
		if(value != null && value.getClass() == this.expectedType) {
			this.value = value;
		} else {
			this.value = defaultValue;
		}
	}
	
	public String getCfgPath() {
		return this.path;
	}
	
	public Object getDefaultValue() {
		return this.defaultValue;
	}
	
	public Object getValue() {
		return this.value;
	}
	
	public int asInt() {
		return (Integer) value;
	}
	
	public boolean asBoolean() {
		return (Boolean) value;
	}
	
	public String asString() {
		return (String) value;
	}
}
