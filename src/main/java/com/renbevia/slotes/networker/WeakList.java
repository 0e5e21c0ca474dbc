/*
 * List that holds its elements through weak references, so being in it does not keep an element
 * from garbage collection. size() drops cleared references first. Both get and the iterator read
 * by index, so an element collected after the last size() call comes back as null. The iterator
 * fixes its length when created, and its remove() does nothing.
 */
package com.renbevia.slotes.networker;

import java.lang.ref.WeakReference;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;

public class WeakList<E> extends AbstractList<E> {

	 
	private ArrayList<WeakReference<E>> items = new ArrayList<WeakReference<E>>();
	 
	@Override
	public boolean add(E object) {
		items.add(new WeakReference<E>(object));
		return true;
	}

	@Override
	public void add(int index, E object) {
        items.add(index, new WeakReference<E>(object));
    }
	
	@Override
	public Iterator<E> iterator()  {
		return new WeakListIterator();
	}
	
	private class WeakListIterator implements Iterator<E>{

	 int n, i;

	 public WeakListIterator(){
	 n = size();
	 i = 0;
	 }
	@Override
	 public boolean hasNext(){
	 return i < n;
	 }

	 public E next(){
	 return get(i++);
	 }

	public void remove(){}
	 }

	@Override
	public int size() {
		removeReleased();
		return items.size();
		 
	}
	
	@Override
	public E get(int index) {
		return items.get(index).get(); 
	}
	
	 /**
	  * Matches by identity, removes only the first match and returns true whether or not anything
	  * was found.
	  */
	 @Override
	 public boolean remove(Object object) {
		 for (WeakReference<E> r : items) {
			 if (r.get() == object) {
				 items.remove(r);
				 break;
			 }
		 }

		 return true;
	 }

	 @Override
	 public boolean contains(Object object) {
		 for (WeakReference<E> r : items) {
			 if (r.get() == object) {
				 return true;
			 }
		 }
		 return false;
	 }

	 /**
	  * Walks backward so removing an entry does not shift the entries still to be checked.
	  */
	 private void removeReleased(){
		 for (int i=items.size()-1; i>=0; i--) {
			 if (items.get(i).get()==null) {
				 items.remove(i);
			 } 
		 }
	 }	 

}
