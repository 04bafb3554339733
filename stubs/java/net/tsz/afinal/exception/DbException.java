// Stand-in for the afinal library (not served): the unchecked error FinalDb throws when SQL fails.
package net.tsz.afinal.exception;

public class DbException extends RuntimeException {
	public DbException(Throwable cause) {
		super(cause);
	}
}
