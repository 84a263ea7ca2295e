/*
 * Keeps an int bit set in a volatile field, combining masks with OR to add and AND-NOT to remove.
 */
package app.launcher;

public class BitFlags {
	private volatile int flags;
	
	public BitFlags(int flags){
		this.flags = flags;
	}
	
	public void addFlags(int flags){
		 this.flags |= flags;
	}
	
	public void removeFlags(int flags){
		this.flags &= ~flags;
	}
	
	/**
	 * True if any bit of the mask is set, e.g. mask 0b0110 against flags 0b0010 gives true.
	 */
	public boolean hasFlags(int flags){
		return (flags & this.flags) != 0;
	}
	
	public void setFlags(int flags, boolean enable){
		if(enable){
			addFlags(flags);
		}else{
			removeFlags(flags);
		}
	}
	

	
	@Override
	public String toString() {
		return super.toString();
	}
}
