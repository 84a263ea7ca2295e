/*
 * Holds one value in a volatile field, so a set on one thread is seen by later gets on others; set
 * and get are not combined atomically.
 */
package app.launcher;

public class ValueHolder<T> {
	protected volatile T value;
	
	public ValueHolder(final T value){
		this.value = value;
	}
	
	public static <T> ValueHolder<T> of(final T value){
		return new ValueHolder<T>(value);
	}
	
	
	public T getValue(){
		return value;
	}
	
	public void setValue(final T value){
		this.value = value;
	}
	

	
	@Override
	public String toString() {
		return super.toString();
	}
}
