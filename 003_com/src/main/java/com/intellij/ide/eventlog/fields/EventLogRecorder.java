/*
 * Records usage events for the IDE event log by resolving methods and fields through MemberLookup
 * and invoking them reflectively. It also holds one pending event and one tracker in volatile
 * fields that other calls start, forward to and clear. Every public method either takes a long key
 * or packs two chars and an int into one. It derives a key for each step by XOR with a fixed
 * constant and resolves each member from a numeric id plus that key. The logging methods share one
 * order of steps: a create call on this, zero or more add calls that each chain on the previous
 * result with a static field and a value, a build call on the last result, and a log call on this
 * with a static field, a log key and the built data. Static initialization fills the tables that
 * decodeString reads, and formatMessage uses those strings to raise errors for null arguments and
 * null results.
 */
package com.intellij.ide.eventlog.fields;

import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.jetbrains.codeWithMe.model.MemberLookup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EventLogRecorder {
	/**
	 * Shared by all instances; it is created at zero as the last step of the static initializer.
	 */
	private static final AtomicInteger counter;

	/**
	 * Assigned once in the constructor from the Long returned by a static no-argument method that
	 * MemberLookup resolves.
	 */
	private final long startTime;
	/**
	 * Assigned once in the constructor from the Integer returned by a no-argument method, invoked
	 * on the value read from a static field.
	 */
	protected final int priority;

	/**
	 * Volatile, so a PendingEvent written by one thread is visible to reads on another; the
	 * pending-event methods reach fields of this type only through MemberLookup, never by name.
	 */
	protected volatile PendingEvent pendingEvent;
	/**
	 * Volatile for the same visibility reason as pendingEvent; the tracker methods below read,
	 * replace and clear an EventTracker field only through MemberLookup lookups.
	 */
	protected volatile EventTracker tracker;

	/**
	 * Package-private. Both final fields must be assigned on every normal path, so any failure in
	 * a lookup, an invoke or an unboxing leaves through rethrow and no instance is created.
	 */
	EventLogRecorder() {
		try {
			// This one key is passed to every lookup in the constructor, so each numeric id is
			// resolved together with the same key.
			long key = 102526225602441L;
			Object[] callArgs = MemberLookup.emptyArgs();
			// A null receiver is passed to invoke below, so the resolved method must be static for
			// the call to succeed.
			Method method = MemberLookup.findMethod(-3008994183772688667L, key);
			long time;
			try {
				// Unboxing the result throws NullPointerException if the call returns null and
				// ClassCastException if it returns something other than a Long; both escape
				// through rethrow.
				time = (Long) method.invoke(null, callArgs);
			} catch (InvocationTargetException e) {
				// Unwraps the reflective wrapper, so the caller sees the exception the target
				// itself threw rather than InvocationTargetException; every invoke in this class
				// is handled the same way.
				throw e.getTargetException();
			}
			this.startTime = time;
			// A static field read with a null receiver; its value then becomes the receiver of the
			// next invoke, so it must not be null when that method is an instance method.
			Object source = MemberLookup.findField(-3037155990494690112L, key).get(null);
			callArgs = MemberLookup.emptyArgs();
			method = MemberLookup.findMethod(-3037331766879759816L, key);
			int value;
			try {
				// The same unboxing rules as for the Long above apply to this Integer result.
				value = (Integer) method.invoke(source, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			this.priority = value;
		} catch (Throwable thrown) {
			// rethrow always throws; the throw in front only tells the compiler the catch cannot
			// complete normally, which keeps both final fields definitely assigned.
			throw rethrow(thrown);
		}
	}

	/**
	 * Hands a Runnable that logs the given objects through vararg to a static method, together
	 * with a derived key; this method does not log anything itself.
	 */
	protected void logVarargEvent(VarargEventId vararg, long key, List objects) {
		try {
			// The lambda captures vararg and objects, and vararg.log(objects) runs only if and
			// when the receiving static method calls run on the Runnable.
			Object[] callArgs = MemberLookup.args((Runnable) () -> vararg.log(objects), key ^ 0x37d2bad5238dL);
			Method method = MemberLookup.findMethod(453116991914523899L, key);
			try {
				// The result is ignored; only exceptions from the call reach the caller, through
				// rethrow.
				method.invoke(null, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Builds one EventData in two chained calls to the same resolved method: the first adds an int
	 * read from this, the second adds an elapsed value computed from a long read from this. For
	 * positive keys a null final result is reported with code 0 before returning.
	 */
	@NotNull
	protected EventData createEventData(long key) {
		try {
			// One derived key is shared by both chained calls below.
			long addKey = key ^ 0x40129050ba5bL;
			try {
				EventData data = new EventData();
				// The first call gets a static field's value, an int read reflectively from this
				// and boxed, and addKey, all packed into one argument array.
				Object[] callArgs = MemberLookup.args(MemberLookup.findField(-4684047826362139331L, key).get(null),
						Integer.valueOf(MemberLookup.findField(-4683916430516693508L, key).getInt(this)), addKey);
				Method method = MemberLookup.findMethod(-4683859027835313019L, key);
				Object partial;
				try {
					// Invoked on the fresh EventData; whatever it returns becomes the receiver of
					// the second call, which uses the same method id.
					partial = method.invoke(data, callArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				// The cast to EventField fails with ClassCastException if the static field holds
				// another type.
				EventField durationField = (EventField) MemberLookup.findField(-4684000567106253346L, key).get(null);
				callArgs = MemberLookup.emptyArgs();
				method = MemberLookup.findMethod(-4820373998999616062L, key);
				long now;
				try {
					// A static no-argument call supplies the current value that the stored long is
					// subtracted from.
					now = (Long) method.invoke(null, callArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				// The elapsed value is now minus a long field read from this; for example, a now
				// of 5000 and a stored 1200 pass 3800. A long subtraction wraps silently on
				// overflow.
				callArgs = MemberLookup.args(durationField,
						Long.valueOf(now - MemberLookup.findField(-4683810270822118159L, key).getLong(this)), addKey);
				method = MemberLookup.findMethod(-4683859027835313019L, key);
				EventData result;
				try {
					// The result is cast to EventData; a null result passes the cast and is
					// handled just below.
					result = (EventData) method.invoke(partial, callArgs);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
				// The null check runs only for positive keys, so for zero or negative keys a null
				// result is returned as it is. formatMessage treats code 0, like every code
				// outside 1 to 3, as a null-result error.
				if (key > 0L && result == null) {
					callArgs = MemberLookup.args(0);
					method = MemberLookup.findMethod(-4684849481333894579L, key);
					try {
						method.invoke(null, callArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
				return result;
			} catch (IllegalStateException e) {
				// checkState returns its argument unchanged, so this throws the same
				// IllegalStateException, which the outer catch then passes on through rethrow.
				throw checkState(e);
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Forwards a single derived key to a static method; there is no other state or result.
	 */
	public void flush(long key) {
		try {
			Object[] callArgs = MemberLookup.args(key ^ 0x5a97cf28c463L);
			Method method = MemberLookup.findMethod(-6162268777686422140L, key);
			try {
				method.invoke(null, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Logs three boolean values in the order arg1, argFlag1, argFlag2, each paired with its own
	 * static field through the same add method, then builds and logs. Note that key is the second
	 * parameter, not the first.
	 */
	public void logWithFourFlags(boolean arg1, long key, boolean argFlag1, boolean argFlag2) {
		try {
			// Four step keys come from one key by XOR with fixed constants: one for create, one
			// shared by every add, one for build and one for log.
			long createKey = key ^ 0xc736db84cb0L;
			long addKey = key ^ 0x4c61fde8f6ebL;
			long buildKey = key ^ 0x6004f83fa9a4L;
			long logKey = key ^ 0x2004531bf708L;
			Object[] callArgs = MemberLookup.args(createKey);
			Method method = MemberLookup.findMethod(-987076742220342473L, key);
			Object result;
			try {
				// The create step runs on this, and its result starts the chain.
				result = method.invoke(this, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// Boolean.valueOf boxes each flag so it can sit in the Object[] argument list next to
			// its field and key.
			callArgs = MemberLookup.args(MemberLookup.findField(-987335676668353236L, key).get(null), Boolean.valueOf(arg1), addKey);
			method = MemberLookup.findMethod(-986398867926357963L, key);
			try {
				// Each add returns the receiver for the next step; if one returns null, the next
				// invoke throws NullPointerException, which escapes through rethrow.
				result = method.invoke(result, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			callArgs = MemberLookup.args(MemberLookup.findField(-987228623413031369L, key).get(null), Boolean.valueOf(argFlag1), addKey);
			method = MemberLookup.findMethod(-986398867926357963L, key);
			try {
				result = method.invoke(result, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			callArgs = MemberLookup.args(MemberLookup.findField(-987202475676859980L, key).get(null), Boolean.valueOf(argFlag2), addKey);
			method = MemberLookup.findMethod(-986398867926357963L, key);
			try {
				result = method.invoke(result, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			callArgs = MemberLookup.args(buildKey);
			method = MemberLookup.findMethod(-987004373217576435L, key);
			List eventDataList;
			try {
				// The build result is cast to List here, so a non-List result fails with
				// ClassCastException before the log step.
				eventDataList = (List) method.invoke(result, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// The log step runs on this with a static field value, logKey and the built list, in
			// that order.
			callArgs = MemberLookup.args(MemberLookup.findField(-986948142962456213L, key).get(null), logKey, eventDataList);
			method = MemberLookup.findMethod(-986885166453541810L, key);
			try {
				method.invoke(this, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Same steps as logWithFourFlags, but with two boolean values and key as the first parameter.
	 */
	public void logWithTwoFlags(long key, boolean arg1, boolean argFlag1) {
		try {
			long createKey = key ^ 0x17eb4ec77697L;
			long addKey = key ^ 0x57f9de97ccccL;
			long buildKey = key ^ 0x7b9cdb409383L;
			long logKey = key ^ 0x3b9c7064cd2fL;
			Object[] callArgs = MemberLookup.args(createKey);
			Method method = MemberLookup.findMethod(-4005343327941091056L, key);
			Object result;
			try {
				result = method.invoke(this, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// arg1 is added first and argFlag1 second, each paired with its own static field.
			callArgs = MemberLookup.args(MemberLookup.findField(-4004271057132352605L, key).get(null), Boolean.valueOf(arg1), addKey);
			method = MemberLookup.findMethod(-4005810115078139374L, key);
			try {
				result = method.invoke(result, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			callArgs = MemberLookup.args(MemberLookup.findField(-4004820587853047985L, key).get(null), Boolean.valueOf(argFlag1), addKey);
			method = MemberLookup.findMethod(-4005810115078139374L, key);
			try {
				result = method.invoke(result, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			callArgs = MemberLookup.args(buildKey);
			method = MemberLookup.findMethod(-4005266493269557206L, key);
			List eventDataList;
			try {
				eventDataList = (List) method.invoke(result, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// The log step is resolved and invoked on this after the build; a failure in any
			// earlier step means no log call happens.
			callArgs = MemberLookup.args(MemberLookup.findField(-4004719634406377241L, key).get(null), logKey, eventDataList);
			method = MemberLookup.findMethod(-4005113270409097623L, key);
			try {
				method.invoke(this, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Logs one boolean value through create, one add, build and log; the static field for the log
	 * step is read before the chain starts.
	 */
	public void recordFlag(boolean arg, long key) {
		try {
			long createKey = key ^ 0x479ff3dfbb0eL;
			long addKey = key ^ 0x78d638f0155L;
			long buildKey = key ^ 0x2be866585e1aL;
			long logKey = key ^ 0x6be8cd7c00b6L;
			// Reading this field first means a failed lookup stops the method before the create
			// step runs.
			Object field = MemberLookup.findField(429455134826280756L, key).get(null);
			Object[] callArgs = MemberLookup.args(createKey);
			Method method = MemberLookup.findMethod(428819440563383433L, key);
			Object result;
			try {
				result = method.invoke(this, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			callArgs = MemberLookup.args(MemberLookup.findField(429470358910426632L, key).get(null), Boolean.valueOf(arg), addKey);
			method = MemberLookup.findMethod(428352791635894155L, key);
			try {
				result = method.invoke(result, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			callArgs = MemberLookup.args(buildKey);
			method = MemberLookup.findMethod(428755851516054963L, key);
			Object eventDataList;
			try {
				// The build result is passed on without a cast, so its type is checked only by the
				// log method.
				eventDataList = method.invoke(result, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			callArgs = MemberLookup.args(field, logKey, eventDataList);
			method = MemberLookup.findMethod(428874165048099824L, key);
			try {
				method.invoke(this, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * The key is packed from bootDurationChar, start and flags rather than passed in; the same
	 * create, add, build and log steps then log arg.
	 */
	public void logBooleanEvent(boolean arg, char bootDurationChar, char start, int flags) {
		try {
			// Packs the chars into bits 48 to 63 and 32 to 47 and the int, zero-extended, into the
			// low 32 bits; for example 0x0001, 0x0002 and 3 give 0x0001000200000003, and an int of
			// -1 gives low bits 0xFFFFFFFF.
			long key = (long) bootDurationChar << 48 | (long) start << 48 >>> 16 | (long) flags << 32 >>> 32;
			long createKey = key ^ 0x4c438d76cc3fL;
			long addKey = key ^ 0xc511d267664L;
			long buildKey = key ^ 0x203418f1292bL;
			long logKey = key ^ 0x6034b3d57787L;
			Object[] callArgs = MemberLookup.args(createKey);
			Method method = MemberLookup.findMethod(8269298164237245368L, key);
			Object result;
			try {
				result = method.invoke(this, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			callArgs = MemberLookup.args(MemberLookup.findField(8269461441205134755L, key).get(null), Boolean.valueOf(arg), addKey);
			method = MemberLookup.findMethod(8268850002276149434L, key);
			try {
				result = method.invoke(result, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			callArgs = MemberLookup.args(buildKey);
			method = MemberLookup.findMethod(8269230073858849410L, key);
			List eventDataList;
			try {
				eventDataList = (List) method.invoke(result, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			callArgs = MemberLookup.args(MemberLookup.findField(8270128385893009436L, key).get(null), logKey, eventDataList);
			method = MemberLookup.findMethod(8269349005752906945L, key);
			try {
				method.invoke(this, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Logs one EventVariant. A null variant is reported with code 1 before any event work starts,
	 * and formatMessage turns codes 1 to 3 into an IllegalArgumentException.
	 */
	public void logWithVariant(@NotNull long start, @NotNull EventVariant variant) {
		try {
			long createKey = start ^ 0x7d8734aedfc7L;
			long addKey = start ^ 0x3d95a4fe659cL;
			long buildKey = start ^ 0x11f0a1293ad3L;
			long logKey = start ^ 0x51f00a0d647fL;
			try {
				// The check runs before any step key is used, so a null variant never reaches the
				// create step.
				if (variant == null) {
					Object[] callArgs = MemberLookup.args(1);
					Method method = MemberLookup.findMethod(7006316450806058378L, start);
					try {
						method.invoke(null, callArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
			} catch (IllegalStateException e) {
				// Returns the same exception so the outer catch passes it through rethrow
				// unchanged.
				throw checkState(e);
			}
			Object field = MemberLookup.findField(7007380741600009357L, start).get(null);
			Object[] callArgs = MemberLookup.args(createKey);
			Method method = MemberLookup.findMethod(7005985951910365248L, start);
			Object result;
			try {
				result = method.invoke(this, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// The variant object itself, not a boxed flag, is the added value, paired with a
			// static field and addKey.
			callArgs = MemberLookup.args(MemberLookup.findField(7007458747049001296L, start).get(null), variant, addKey);
			method = MemberLookup.findMethod(7005607060002863938L, start);
			try {
				result = method.invoke(result, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			callArgs = MemberLookup.args(buildKey);
			method = MemberLookup.findMethod(7005917891888245114L, start);
			Object eventDataList;
			try {
				eventDataList = method.invoke(result, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			callArgs = MemberLookup.args(field, logKey, eventDataList);
			method = MemberLookup.findMethod(7006071458358732601L, start);
			try {
				method.invoke(this, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Same steps as logWithVariant, with a ValueType checked under code 2. firstChar goes into
	 * bits 32 to 47 of the key and secondChar into the top 16 bits.
	 */
	public void logWithValueType(@NotNull char secondChar, char firstChar, @NotNull ValueType valueType, int secondInt) {
		try {
			// For example, a secondChar of 0x0005, a firstChar of 0x0006 and a secondInt of 7 pack
			// to 0x0005000600000007.
			long key = (long) secondChar << 48 | (long) firstChar << 48 >>> 16 | (long) secondInt << 32 >>> 32;
			long createKey = key ^ 0x6952774041cL;
			long addKey = key ^ 0x4687b724be47L;
			long buildKey = key ^ 0x6ae2b2f3e108L;
			long logKey = key ^ 0x2ae219d7bfa4L;
			try {
				// A null valueType is reported before the field read and the create step, so
				// nothing is logged for it.
				if (valueType == null) {
					Object[] callArgs = MemberLookup.args(2);
					Method method = MemberLookup.findMethod(-4980958497800743343L, key);
					try {
						method.invoke(null, callArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
			} catch (IllegalStateException e) {
				throw checkState(e);
			}
			Object field = MemberLookup.findField(-4979477107922876329L, key).get(null);
			Object[] callArgs = MemberLookup.args(createKey);
			Method method = MemberLookup.findMethod(-4980638103482641509L, key);
			Object result;
			try {
				result = method.invoke(this, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			callArgs = MemberLookup.args(MemberLookup.findField(-4979521181508602211L, key).get(null), valueType, addKey);
			method = MemberLookup.findMethod(-4979976702853996391L, key);
			try {
				result = method.invoke(result, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			callArgs = MemberLookup.args(buildKey);
			method = MemberLookup.findMethod(-4980561010343038303L, key);
			Object eventDataList;
			try {
				eventDataList = method.invoke(result, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			callArgs = MemberLookup.args(field, logKey, eventDataList);
			method = MemberLookup.findMethod(-4980440446361436958L, key);
			try {
				method.invoke(this, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Logs a possibly null FusInputEvent. Unlike the variant and value-type methods there is no
	 * null check, so a null input is passed to the add step as it is.
	 */
	public void logInputEvent(@Nullable FusInputEvent nullableInput, long key) {
		try {
			long createKey = key ^ 0x6820bd124e74L;
			long addKey = key ^ 0x28322d42f42fL;
			long buildKey = key ^ 0x4572895ab60L;
			long logKey = key ^ 0x445783b1f5ccL;
			Object field = MemberLookup.findField(-1113366849600520147L, key).get(null);
			Object[] callArgs = MemberLookup.args(createKey);
			Method method = MemberLookup.findMethod(-1114264062692025869L, key);
			Object result;
			try {
				result = method.invoke(this, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// The input sits between the field value and addKey in the argument list, just as the
			// booleans do in the other methods.
			callArgs = MemberLookup.args(MemberLookup.findField(-1113255877417426298L, key).get(null), nullableInput, addKey);
			method = MemberLookup.findMethod(-1113515937747899663L, key);
			try {
				result = method.invoke(result, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			callArgs = MemberLookup.args(buildKey);
			method = MemberLookup.findMethod(-1114341206328739639L, key);
			Object eventDataList;
			try {
				eventDataList = method.invoke(result, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			callArgs = MemberLookup.args(field, logKey, eventDataList);
			method = MemberLookup.findMethod(-1114212679473088886L, key);
			try {
				method.invoke(this, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Invokes a method on the stored PendingEvent with a derived key. The field is left in place;
	 * clearing it is done in resetPendingEvent.
	 */
	public void closePendingEvent(long key) {
		try {
			long callKey = key ^ 0x684de8c407b3L;
			// getStrings() is non-null after static initialization unless setStrings(null) has
			// run, and only while it is non-null is the early return for a missing event applied.
			String[] guard = getStrings();
			PendingEvent eventObj;
			try {
				// The field is read reflectively from this and cast to PendingEvent; the read
				// happens whether or not the guard array is set.
				eventObj = (PendingEvent) MemberLookup.findField(-5074016035630608323L, key).get(this);
				if (guard != null) {
					if (eventObj == null) {
						// With the guard set and no pending event, the method returns without
						// invoking anything.
						return;
					}
					// The field is read again, so the receiver is what is stored at this moment,
					// which can differ from the value just checked if another thread wrote it in
					// between.
					eventObj = (PendingEvent) MemberLookup.findField(-5074016035630608323L, key).get(this);
				}
			} catch (IllegalStateException e) {
				throw checkState(e);
			}
			Object[] callArgs = MemberLookup.args(callKey);
			Method method = MemberLookup.findMethod(-5073451404453741835L, key);
			try {
				// With the guard array null, the null check is skipped and a null receiver reaches
				// invoke, which then throws NullPointerException for an instance method.
				method.invoke(eventObj, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * The key is packed from first, second and third, interleaved with the event values action,
	 * value and input; a null action is reported with code 3 before anything is stored.
	 */
	public void startPendingEvent(@NotNull char first, @NotNull @Nullable EventLogAction action, @Nullable char second, @Nullable String value, int third, @Nullable FusInputEvent input) {
		try {
			// Uses the same packing as the other char-and-int methods: first in the top 16 bits,
			// second in the next 16 and third in the low 32.
			long key = (long) first << 48 | (long) second << 48 >>> 16 | (long) third << 32 >>> 32;
			long eventKey = key ^ 0x325478c9fa05L;
			try {
				if (action == null) {
					Object[] callArgs = MemberLookup.args(3);
					Method method = MemberLookup.findMethod(-3518332487370480739L, key);
					try {
						method.invoke(null, callArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
			} catch (IllegalStateException e) {
				throw checkState(e);
			}
			// The new event receives this, the action, the value, the input and a key derived from
			// the packed key.
			PendingEvent newEvent = new PendingEvent(this, action, value, input, eventKey);
			// Replaces whatever event the field held, without calling anything on the old one.
			MemberLookup.findField(-3520053769246710130L, key).set(this, newEvent);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Passes b and the three parts of a derived key to the stored pending event when the guard
	 * array and the event are both present, then always clears the field.
	 */
	public void resetPendingEvent(boolean b, long key) {
		try {
			long callKey = key ^ 0x5ba70fadbe42L;
			// Splits callKey back into the parts the packed-key methods combine: the top 16 bits,
			// the next 16 and the low 32. For a callKey of 0x0001000200000003 these are 1, 2 and
			// 3.
			int activityId = (int) (callKey >>> 48);
			int someFlag = (int) (callKey << 16 >>> 48);
			int eventType = (int) (callKey << 32 >>> 32);
			String[] guard = getStrings();
			try {
				// The guard is tested first, so with a null guard array the field is not read here
				// and no call is made.
				if (guard != null && (PendingEvent) MemberLookup.findField(4953155004295736597L, key).get(this) != null) {
					Object eventObj = MemberLookup.findField(4953155004295736597L, key).get(this);
					// Narrowing back to char restores the 16-bit parts, so the callee receives the
					// same three values that build a packed key.
					Object[] callArgs = MemberLookup.args((char) activityId, (char) someFlag, eventType, b);
					Method method = MemberLookup.findMethod(4953797060784391456L, key);
					try {
						method.invoke(eventObj, callArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
			} catch (IllegalStateException e) {
				throw checkState(e);
			}
			// Cleared on every normal path, including when no event was stored or the guard array
			// is null.
			MemberLookup.findField(4953155004295736597L, key).set(this, null);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Calls the stored tracker with a key split into two chars and an int; with the guard array
	 * set and no tracker stored, it returns without a call.
	 */
	public void recordTracker(long key) {
		try {
			long callKey = key ^ 0x7b28592f4c39L;
			// The split is the inverse of the packing: the top 16 bits, then bits 32 to 47, then
			// the low 32 bits.
			int flags = (int) (callKey >>> 48);
			int trackerId = (int) (callKey << 16 >>> 48);
			int trackerTypeId = (int) (callKey << 32 >>> 32);
			String[] guard = getStrings();
			EventTracker trackerObj;
			try {
				// The tracker field is read from this and cast to EventTracker before the guard is
				// tested.
				trackerObj = (EventTracker) MemberLookup.findField(-846452160320442911L, key).get(this);
				if (guard != null) {
					if (trackerObj == null) {
						return;
					}
					// A second read, so the call targets the tracker stored now rather than the
					// one checked.
					trackerObj = (EventTracker) MemberLookup.findField(-846452160320442911L, key).get(this);
				}
			} catch (IllegalStateException e) {
				throw checkState(e);
			}
			// The order of arguments follows the packing: two chars, then the int.
			Object[] callArgs = MemberLookup.args((char) flags, (char) trackerId, trackerTypeId);
			Method method = MemberLookup.findMethod(-846475738791178056L, key);
			try {
				method.invoke(trackerObj, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Forwards b with a derived key to the stored tracker, using the same guard and early return
	 * as recordTracker.
	 */
	public void setTrackerFlag(boolean b, long key) {
		try {
			long callKey = key ^ 0x48b520c363ecL;
			String[] guard = getStrings();
			EventTracker trackerObj;
			try {
				trackerObj = (EventTracker) MemberLookup.findField(-28992114917775815L, key).get(this);
				if (guard != null) {
					if (trackerObj == null) {
						return;
					}
					trackerObj = (EventTracker) MemberLookup.findField(-28992114917775815L, key).get(this);
				}
			} catch (IllegalStateException e) {
				throw checkState(e);
			}
			// The derived key comes first and the flag second, both boxed into the argument array.
			Object[] callArgs = MemberLookup.args(callKey, b);
			Method method = MemberLookup.findMethod(-28878492960542100L, key);
			try {
				method.invoke(trackerObj, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Invokes a one-argument method on the stored tracker with a derived key; the field is not
	 * cleared here.
	 */
	public void stopTracker(long key) {
		try {
			long callKey = key ^ 0x18653cf28efdL;
			String[] guard = getStrings();
			EventTracker trackerObj;
			try {
				// With a null guard array there is no null check, so a missing tracker makes the
				// invoke below throw.
				trackerObj = (EventTracker) MemberLookup.findField(5946130438118198053L, key).get(this);
				if (guard != null) {
					if (trackerObj == null) {
						return;
					}
					trackerObj = (EventTracker) MemberLookup.findField(5946130438118198053L, key).get(this);
				}
			} catch (IllegalStateException e) {
				throw checkState(e);
			}
			Object[] callArgs = MemberLookup.args(callKey);
			Method method = MemberLookup.findMethod(5946210088872577661L, key);
			try {
				method.invoke(trackerObj, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Creates a new EventTracker for this with a derived key and stores it, replacing any tracker
	 * already held without calling it.
	 */
	public void startTracker(long key) {
		try {
			EventTracker trackerObj = new EventTracker(this, key ^ 0xa05d969373bL);
			MemberLookup.findField(-9139250718340179829L, key).set(this, trackerObj);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Packs a key from the chars and the int, calls the stored tracker with its parts and b when
	 * both the guard array and the tracker are present, then clears the field.
	 */
	public void clearTracker(char first, char second, int third, boolean b) {
		try {
			long key = (long) first << 48 | (long) second << 48 >>> 16 | (long) third << 32 >>> 32;
			long callKey = key ^ 0x3090b9566a8aL;
			// Unpacks callKey the same way as resetPendingEvent: the top 16 bits, the next 16 and
			// the low 32 bits.
			int someParam = (int) (callKey >>> 48);
			int activityId = (int) (callKey << 16 >>> 48);
			int flags = (int) (callKey << 32 >>> 32);
			String[] guard = getStrings();
			try {
				if (guard != null && (EventTracker) MemberLookup.findField(-4491027370250086387L, key).get(this) != null) {
					Object trackerObj = MemberLookup.findField(-4491027370250086387L, key).get(this);
					// The argument order differs from recordTracker: the first part, then b, then
					// the second part, then the int.
					Object[] callArgs = MemberLookup.args((char) someParam, b, (char) activityId, flags);
					Method method = MemberLookup.findMethod(-4490747852072945171L, key);
					try {
						method.invoke(trackerObj, callArgs);
					} catch (InvocationTargetException e) {
						throw e.getTargetException();
					}
				}
			} catch (IllegalStateException e) {
				throw checkState(e);
			}
			// Cleared on every normal path, so a later tracker call finds no tracker until
			// startTracker runs again.
			MemberLookup.findField(-4491027370250086387L, key).set(this, null);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Logs an event with no added values: create, build, then log, with the key packed from the
	 * two chars and the int.
	 */
	public void logCharEvent(char first, char second, int third) {
		try {
			long key = (long) first << 48 | (long) second << 48 >>> 16 | (long) third << 32 >>> 32;
			long createKey = key ^ 0x5754e8f5b9a9L;
			long buildKey = key ^ 0x3b237d725cbdL;
			long logKey = key ^ 0x7b23d6560211L;
			// The static field for the log step is read first, so a failed lookup stops the method
			// before anything is created.
			Object field = MemberLookup.findField(531372152173151250L, key).get(null);
			Object[] callArgs = MemberLookup.args(createKey);
			Method method = MemberLookup.findMethod(528163369403149870L, key);
			Object result;
			try {
				result = method.invoke(this, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			callArgs = MemberLookup.args(buildKey);
			method = MemberLookup.findMethod(528099729718251284L, key);
			Object eventDataList;
			try {
				eventDataList = method.invoke(result, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			callArgs = MemberLookup.args(field, logKey, eventDataList);
			method = MemberLookup.findMethod(528251621275255127L, key);
			try {
				method.invoke(this, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Same create, build and log steps as logCharEvent, but taking the key directly instead of
	 * packing it.
	 */
	public void logTimedEvent(long key) {
		try {
			long createKey = key ^ 0x3549ae28fbf0L;
			long buildKey = key ^ 0x593e3baf1ee4L;
			long logKey = key ^ 0x193e908b4048L;
			Object field = MemberLookup.findField(4973892810943467853L, key).get(null);
			Object[] callArgs = MemberLookup.args(createKey);
			Method method = MemberLookup.findMethod(4975646168583810167L, key);
			Object result;
			try {
				result = method.invoke(this, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			callArgs = MemberLookup.args(buildKey);
			method = MemberLookup.findMethod(4975718902623063373L, key);
			Object eventDataList;
			try {
				eventDataList = method.invoke(result, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			callArgs = MemberLookup.args(field, logKey, eventDataList);
			method = MemberLookup.findMethod(4975870733944062734L, key);
			try {
				method.invoke(this, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Adds arg1 and then filter to the created object, builds from the second add's result and
	 * logs it; the second add's result is cast to EventData.
	 */
	public void logWithFilter(long key, boolean arg1, EventFilter filter) {
		try {
			long createKey = key ^ 0x76ca6976128dL;
			long addKey = key ^ 0x36d8f926a8d6L;
			long buildKey = key ^ 0x1abdfcf1f799L;
			long logKey = key ^ 0x5abd57d5a935L;
			Object[] callArgs = MemberLookup.args(createKey);
			Method method = MemberLookup.findMethod(-6021233160054487798L, key);
			Object result;
			try {
				result = method.invoke(this, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// arg1 is boxed and paired with its own static field, like the booleans in the other
			// methods.
			callArgs = MemberLookup.args(MemberLookup.findField(-6020963229384918255L, key).get(null), Boolean.valueOf(arg1), addKey);
			method = MemberLookup.findMethod(-6020501478393203192L, key);
			try {
				result = method.invoke(result, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// The filter object is added as it is, with the same add method id and addKey as arg1.
			callArgs = MemberLookup.args(MemberLookup.findField(-6019310733536220189L, key).get(null), filter, addKey);
			method = MemberLookup.findMethod(-6020501478393203192L, key);
			EventData filtered;
			try {
				// A result that is not an EventData fails here with ClassCastException; a null
				// result makes the build invoke throw NullPointerException.
				filtered = (EventData) method.invoke(result, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// This static field is read after the adds, so a lookup failure here happens once both
			// adds have already run.
			Object field = MemberLookup.findField(-6019064263135855719L, key).get(null);
			callArgs = MemberLookup.args(buildKey);
			method = MemberLookup.findMethod(-6021296786888088528L, key);
			Object eventDataList;
			try {
				eventDataList = method.invoke(filtered, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			callArgs = MemberLookup.args(field, logKey, eventDataList);
			method = MemberLookup.findMethod(-6021141648285537677L, key);
			try {
				method.invoke(this, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Same create, build and log steps as logCharEvent, with its own constants and member ids.
	 */
	public void logFlaggedEvent(char first, char second, int third) {
		try {
			long key = (long) first << 48 | (long) second << 48 >>> 16 | (long) third << 32 >>> 32;
			long createKey = key ^ 0x14f3fe4f2e43L;
			long buildKey = key ^ 0x78846bc8cb57L;
			long logKey = key ^ 0x3884c0ec95fbL;
			Object field = MemberLookup.findField(-8019718079409743573L, key).get(null);
			Object[] callArgs = MemberLookup.args(createKey);
			Method method = MemberLookup.findMethod(-8016923633293231676L, key);
			Object result;
			try {
				result = method.invoke(this, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			callArgs = MemberLookup.args(buildKey);
			method = MemberLookup.findMethod(-8016851260555880194L, key);
			Object eventDataList;
			try {
				eventDataList = method.invoke(result, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			callArgs = MemberLookup.args(field, logKey, eventDataList);
			method = MemberLookup.findMethod(-8016695769935882563L, key);
			try {
				method.invoke(this, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Create, build and log with the key passed in directly; there is no value to add.
	 */
	public void logStateEvent(long key) {
		try {
			long createKey = key ^ 0x79a5ee42d767L;
			long buildKey = key ^ 0x15d27bc53273L;
			long logKey = key ^ 0x55d2d0e16cdfL;
			Object field = MemberLookup.findField(7606643953112653574L, key).get(null);
			Object[] callArgs = MemberLookup.args(createKey);
			Method method = MemberLookup.findMethod(7609472827415232736L, key);
			Object result;
			try {
				result = method.invoke(this, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			callArgs = MemberLookup.args(buildKey);
			method = MemberLookup.findMethod(7609395718647800282L, key);
			Object eventDataList;
			try {
				eventDataList = method.invoke(result, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			callArgs = MemberLookup.args(field, logKey, eventDataList);
			method = MemberLookup.findMethod(7609558338914070425L, key);
			try {
				method.invoke(this, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Create, build and log with no added value, like logStateEvent but resolving different member
	 * ids.
	 */
	public void logPlainEvent(long key) {
		try {
			long createKey = key ^ 0x681e09dfb19eL;
			long buildKey = key ^ 0x4699c58548aL;
			long logKey = key ^ 0x4469377c0a26L;
			Object field = MemberLookup.findField(1110698201874750172L, key).get(null);
			Object[] callArgs = MemberLookup.args(createKey);
			Method method = MemberLookup.findMethod(1108825056614540825L, key);
			Object result;
			try {
				result = method.invoke(this, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			callArgs = MemberLookup.args(buildKey);
			method = MemberLookup.findMethod(1108748268931385123L, key);
			Object eventDataList;
			try {
				eventDataList = method.invoke(result, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			callArgs = MemberLookup.args(field, logKey, eventDataList);
			method = MemberLookup.findMethod(1108876469478148448L, key);
			try {
				method.invoke(this, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Packs the two chars and the int into the key, then creates, builds and logs with no added
	 * value.
	 */
	public void logAltEvent(char first, char second, int third) {
		try {
			long key = (long) first << 48 | (long) second << 48 >>> 16 | (long) third << 32 >>> 32;
			long createKey = key ^ 0x4e0482afcbc1L;
			long buildKey = key ^ 0x227317282ed5L;
			long logKey = key ^ 0x6273bc0c7079L;
			Object field = MemberLookup.findField(8446125860154642400L, key).get(null);
			Object[] callArgs = MemberLookup.args(createKey);
			Method method = MemberLookup.findMethod(8447750804193909830L, key);
			Object result;
			try {
				result = method.invoke(this, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			callArgs = MemberLookup.args(buildKey);
			method = MemberLookup.findMethod(8447687163089026428L, key);
			Object eventDataList;
			try {
				eventDataList = method.invoke(result, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			callArgs = MemberLookup.args(field, logKey, eventDataList);
			method = MemberLookup.findMethod(8447806619063464767L, key);
			try {
				method.invoke(this, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Adds the context object in a single add step, casts the build result to List and logs it.
	 */
	public void logWithContext(EventContext context, long key) {
		try {
			long createKey = key ^ 0x2564d5a0edf7L;
			long addKey = key ^ 0x657645f057acL;
			long buildKey = key ^ 0x4913402708e3L;
			long logKey = key ^ 0x913eb03564fL;
			Object[] callArgs = MemberLookup.args(createKey);
			Method method = MemberLookup.findMethod(5983625813288860272L, key);
			Object result;
			try {
				result = method.invoke(this, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			// The context is passed as it is, with no null check, next to its static field and
			// addKey.
			callArgs = MemberLookup.args(MemberLookup.findField(5984913032570864574L, key).get(null), context, addKey);
			method = MemberLookup.findMethod(5983228243610585458L, key);
			try {
				result = method.invoke(result, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			callArgs = MemberLookup.args(buildKey);
			method = MemberLookup.findMethod(5983698236244974410L, key);
			List eventDataList;
			try {
				eventDataList = (List) method.invoke(result, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
			callArgs = MemberLookup.args(MemberLookup.findField(5984956325144671966L, key).get(null), logKey, eventDataList);
			method = MemberLookup.findMethod(5983815218218112265L, key);
			try {
				method.invoke(this, callArgs);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Builds and throws the error for a null argument (1..3) or a null return value (other codes)
	private static void formatMessage(int value) {
		// Only the low 32 bits of this long reach decodeString, through the int cast on every
		// call.
		long startValue = 6221235644262L;
		// Read once at the start; its presence decides the array length, which entries are filled
		// and where the switches stop.
		String[] guard = getStrings();

		String format;
		try {
			switch (value) {
				case 1:
				case 2:
				case 3:
					// Codes 1 to 3 share one format string and every other code uses another, so
					// the exception type below matches the format chosen.
					format = decodeString(2122940790 + (char) -24790, 2122940790 + (char) -20911, (int) startValue);
					break;
				default:
					format = decodeString(2122940790 + (char) -24789, -2122940790 + -(char) -28614, (int) startValue);
					break;
			}
		} catch (IllegalStateException ise) {
			throw checkState(ise);
		}

		// Without the guard array the length stays equal to the code itself.
		int argCount = value;
		if (guard != null) {
			switch (value) {
				case 1:
				case 2:
				case 3:
					// With the guard array, codes 1 to 3 get three format arguments and every
					// other code gets two.
					argCount = 3;
					break;
				default:
					argCount = 2;
					break;
			}
		}
		Object[] messageArgs = new Object[argCount];

		// Index 0 gets a different decoded string for each of codes 1, 2 and 3 and a shared one
		// for all other codes.
		if (guard != null) {
			switch (value) {
				case 1:
					messageArgs[0] = decodeString(2122940790 + (char) -24788, -2122940790 + -(char) -21617, (int) startValue);
					break;
				case 2:
					messageArgs[0] = decodeString(2122940790 + (char) -24785, 2122940790 + (char) -19432, (int) startValue);
					break;
				case 3:
					messageArgs[0] = decodeString(2122940790 + (char) -24786, -2122940790 + -(char) -25300, (int) startValue);
					break;
				default:
					messageArgs[0] = decodeString(2122940790 + (char) -24787, 2122940790 + (char) -11375, (int) startValue);
					break;
			}
		}

		// Without the guard table the cases fall through into the following ones
		switch (value) {
			default:
				// With the guard array, the default case fills only index 1 and stops, while codes
				// 1 to 3 share the second decode for that index.
				messageArgs[1] = decodeString(2122940790 + (char) -24783, -2122940790 + -(char) -23708, (int) startValue);
				if (guard != null) {
					break;
				}
			case 1:
			case 2:
			case 3:
				messageArgs[1] = decodeString(2122940790 + (char) -24784, 2122940790 + (char) -26697, (int) startValue);
		}

		switch (value) {
			default:
				if (guard != null) {
					break;
				}
			case 1:
				// With the guard array, codes 1, 2 and 3 each fill index 2 from their own decode,
				// and the default case fills nothing, which fits its two-entry array.
				messageArgs[2] = decodeString(2122940790 + (char) -24781, -2122940790 + -(char) -11180, (int) startValue);
				if (guard != null) {
					break;
				}
			case 2:
				messageArgs[2] = decodeString(2122940790 + (char) -24782, 2122940790 + (char) -2786, (int) startValue);
				if (guard != null) {
					break;
				}
			case 3:
				messageArgs[2] = decodeString(2122940790 + (char) -24779, -2122940790 + -(char) -19662, (int) startValue);
		}

		RuntimeException error;
		try {
			// String.format can throw IllegalFormatException, which is an
			// IllegalArgumentException, so it is not caught here and leaves the method instead of
			// the built error.
			String message = String.format(format, messageArgs);
			switch (value) {
				case 1:
				case 2:
				case 3:
					// Null-argument codes 1 to 3 raise IllegalArgumentException, and every other
					// code raises IllegalStateException with the same formatted message.
					error = new IllegalArgumentException(message);
					break;
				default:
					error = new IllegalStateException(message);
					break;
			}
		} catch (IllegalStateException ise) {
			throw checkState(ise);
		}
		// Every path through the method ends in a throw, so it never returns normally to its
		// caller.
		throw error;
	}

	/**
	 * Replaces the shared array that every guard check reads; passing null turns off the null
	 * checks and changes how formatMessage fills its arguments.
	 */
	public static void setStrings(String[] p0) {
		strings = p0;
	}

	/**
	 * Returns the shared array itself; callers here only compare it with null and never read its
	 * contents.
	 */
	public static String[] getStrings() {
		return strings;
	}

	/**
	 * Returns its argument unchanged, so throw checkState(e) rethrows the very same exception
	 * object.
	 */
	private static IllegalStateException checkState(IllegalStateException exception) {
		return exception;
	}

	/**
	 * Filled by the static initializer with one entry per segment; decodeString reads it by index
	 * and never writes to it.
	 */
	private static final String[] encodedStrings;

	/**
	 * Holds each decoded string at the index it was read from, so each entry is decoded at most
	 * once per thread that sees it filled.
	 */
	private static final String[] decodedCache;
	/**
	 * The shared guard array; static initialization sets it to a one-element array before anything
	 * else can call getStrings.
	 */
	private static String[] strings;

	/**
	 * T is inferred as RuntimeException at each call site, so a checked Throwable leaves without a
	 * throws clause; the cast is erased and the original object is thrown unchanged. The declared
	 * return type lets callers write throw rethrow(x).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
		throw (T) th;
	}

	private static String decodeString(int stringIndex, int upperKey, int lowerKey) {
		// Both arrays have 11 entries, so any index outside 0 to 10 throws
		// ArrayIndexOutOfBoundsException.
		int combinedKey = (stringIndex ^ lowerKey ^ 18375) & 65535;

		if (decodedCache[combinedKey] == null) {
			// toCharArray returns a new array, so decoding in place leaves the stored encoded
			// string untouched.
			char[] encodedChars = encodedStrings[combinedKey].toCharArray();
			int baseDecodeKey;
			// The low byte of the first encoded char selects a base value from a fixed 256-way
			// table; that first char is also decoded in the loop below.
			switch (encodedChars[0] & 255) {
				case 0:
					baseDecodeKey = 196;
					break;
				case 1:
					baseDecodeKey = 140;
					break;
				case 2:
					baseDecodeKey = 43;
					break;
				case 3:
					baseDecodeKey = 158;
					break;
				case 4:
					baseDecodeKey = 178;
					break;
				case 5:
					baseDecodeKey = 210;
					break;
				case 6:
					baseDecodeKey = 151;
					break;
				case 7:
					baseDecodeKey = 108;
					break;
				case 8:
					baseDecodeKey = 193;
					break;
				case 9:
					baseDecodeKey = 13;
					break;
				case 10:
					baseDecodeKey = 63;
					break;
				case 11:
					baseDecodeKey = 59;
					break;
				case 12:
					baseDecodeKey = 143;
					break;
				case 13:
					baseDecodeKey = 104;
					break;
				case 14:
					baseDecodeKey = 215;
					break;
				case 15:
					baseDecodeKey = 142;
					break;
				case 16:
					baseDecodeKey = 68;
					break;
				case 17:
					baseDecodeKey = 214;
					break;
				case 18:
					baseDecodeKey = 171;
					break;
				case 19:
					baseDecodeKey = 186;
					break;
				case 20:
					baseDecodeKey = 97;
					break;
				case 21:
					baseDecodeKey = 223;
					break;
				case 22:
					baseDecodeKey = 185;
					break;
				case 23:
					baseDecodeKey = 211;
					break;
				case 24:
					baseDecodeKey = 155;
					break;
				case 25:
					baseDecodeKey = 35;
					break;
				case 26:
					baseDecodeKey = 168;
					break;
				case 27:
					baseDecodeKey = 177;
					break;
				case 28:
					baseDecodeKey = 246;
					break;
				case 29:
					baseDecodeKey = 195;
					break;
				case 30:
					baseDecodeKey = 229;
					break;
				case 31:
					baseDecodeKey = 47;
					break;
				case 32:
					baseDecodeKey = 130;
					break;
				case 33:
					baseDecodeKey = 136;
					break;
				case 34:
					baseDecodeKey = 248;
					break;
				case 35:
					baseDecodeKey = 60;
					break;
				case 36:
					baseDecodeKey = 67;
					break;
				case 37:
					baseDecodeKey = 91;
					break;
				case 38:
					baseDecodeKey = 26;
					break;
				case 39:
					baseDecodeKey = 18;
					break;
				case 40:
					baseDecodeKey = 74;
					break;
				case 41:
					baseDecodeKey = 232;
					break;
				case 42:
					baseDecodeKey = 127;
					break;
				case 43:
					baseDecodeKey = 32;
					break;
				case 44:
					baseDecodeKey = 77;
					break;
				case 45:
					baseDecodeKey = 239;
					break;
				case 46:
					baseDecodeKey = 7;
					break;
				case 47:
					baseDecodeKey = 17;
					break;
				case 48:
					baseDecodeKey = 100;
					break;
				case 49:
					baseDecodeKey = 124;
					break;
				case 50:
					baseDecodeKey = 86;
					break;
				case 51:
					baseDecodeKey = 206;
					break;
				case 52:
					baseDecodeKey = 80;
					break;
				case 53:
					baseDecodeKey = 176;
					break;
				case 54:
					baseDecodeKey = 220;
					break;
				case 55:
					baseDecodeKey = 209;
					break;
				case 56:
					baseDecodeKey = 125;
					break;
				case 57:
					baseDecodeKey = 93;
					break;
				case 58:
					baseDecodeKey = 164;
					break;
				case 59:
					baseDecodeKey = 147;
					break;
				case 60:
					baseDecodeKey = 250;
					break;
				case 61:
					baseDecodeKey = 252;
					break;
				case 62:
					baseDecodeKey = 95;
					break;
				case 63:
					baseDecodeKey = 101;
					break;
				case 64:
					baseDecodeKey = 1;
					break;
				case 65:
					baseDecodeKey = 45;
					break;
				case 66:
					baseDecodeKey = 224;
					break;
				case 67:
					baseDecodeKey = 65;
					break;
				case 68:
					baseDecodeKey = 58;
					break;
				case 69:
					baseDecodeKey = 71;
					break;
				case 70:
					baseDecodeKey = 76;
					break;
				case 71:
					baseDecodeKey = 66;
					break;
				case 72:
					baseDecodeKey = 128;
					break;
				case 73:
					baseDecodeKey = 27;
					break;
				case 74:
					baseDecodeKey = 216;
					break;
				case 75:
					baseDecodeKey = 96;
					break;
				case 76:
					baseDecodeKey = 218;
					break;
				case 77:
					baseDecodeKey = 105;
					break;
				case 78:
					baseDecodeKey = 115;
					break;
				case 79:
					baseDecodeKey = 144;
					break;
				case 80:
					baseDecodeKey = 28;
					break;
				case 81:
					baseDecodeKey = 36;
					break;
				case 82:
					baseDecodeKey = 231;
					break;
				case 83:
					baseDecodeKey = 149;
					break;
				case 84:
					baseDecodeKey = 90;
					break;
				case 85:
					baseDecodeKey = 255;
					break;
				case 86:
					baseDecodeKey = 152;
					break;
				case 87:
					baseDecodeKey = 217;
					break;
				case 88:
					baseDecodeKey = 132;
					break;
				case 89:
					baseDecodeKey = 102;
					break;
				case 90:
					baseDecodeKey = 22;
					break;
				case 91:
					baseDecodeKey = 146;
					break;
				case 92:
					baseDecodeKey = 198;
					break;
				case 93:
					baseDecodeKey = 24;
					break;
				case 94:
					baseDecodeKey = 5;
					break;
				case 95:
					baseDecodeKey = 188;
					break;
				case 96:
					baseDecodeKey = 84;
					break;
				case 97:
					baseDecodeKey = 157;
					break;
				case 98:
					baseDecodeKey = 219;
					break;
				case 99:
					baseDecodeKey = 197;
					break;
				case 100:
					baseDecodeKey = 69;
					break;
				case 101:
					baseDecodeKey = 134;
					break;
				case 102:
					baseDecodeKey = 174;
					break;
				case 103:
					baseDecodeKey = 94;
					break;
				case 104:
					baseDecodeKey = 56;
					break;
				case 105:
					baseDecodeKey = 31;
					break;
				case 106:
					baseDecodeKey = 116;
					break;
				case 107:
					baseDecodeKey = 182;
					break;
				case 108:
					baseDecodeKey = 111;
					break;
				case 109:
					baseDecodeKey = 156;
					break;
				case 110:
					baseDecodeKey = 46;
					break;
				case 111:
					baseDecodeKey = 170;
					break;
				case 112:
					baseDecodeKey = 117;
					break;
				case 113:
					baseDecodeKey = 78;
					break;
				case 114:
					baseDecodeKey = 191;
					break;
				case 115:
					baseDecodeKey = 54;
					break;
				case 116:
					baseDecodeKey = 122;
					break;
				case 117:
					baseDecodeKey = 194;
					break;
				case 118:
					baseDecodeKey = 19;
					break;
				case 119:
					baseDecodeKey = 167;
					break;
				case 120:
					baseDecodeKey = 57;
					break;
				case 121:
					baseDecodeKey = 44;
					break;
				case 122:
					baseDecodeKey = 40;
					break;
				case 123:
					baseDecodeKey = 184;
					break;
				case 124:
					baseDecodeKey = 0;
					break;
				case 125:
					baseDecodeKey = 126;
					break;
				case 126:
					baseDecodeKey = 3;
					break;
				case 127:
					baseDecodeKey = 141;
					break;
				case 128:
					baseDecodeKey = 187;
					break;
				case 129:
					baseDecodeKey = 20;
					break;
				case 130:
					baseDecodeKey = 87;
					break;
				case 131:
					baseDecodeKey = 98;
					break;
				case 132:
					baseDecodeKey = 251;
					break;
				case 133:
					baseDecodeKey = 230;
					break;
				case 134:
					baseDecodeKey = 254;
					break;
				case 135:
					baseDecodeKey = 75;
					break;
				case 136:
					baseDecodeKey = 154;
					break;
				case 137:
					baseDecodeKey = 131;
					break;
				case 138:
					baseDecodeKey = 153;
					break;
				case 139:
					baseDecodeKey = 21;
					break;
				case 140:
					baseDecodeKey = 148;
					break;
				case 141:
					baseDecodeKey = 62;
					break;
				case 142:
					baseDecodeKey = 207;
					break;
				case 143:
					baseDecodeKey = 42;
					break;
				case 144:
					baseDecodeKey = 8;
					break;
				case 145:
					baseDecodeKey = 83;
					break;
				case 146:
					baseDecodeKey = 106;
					break;
				case 147:
					baseDecodeKey = 234;
					break;
				case 148:
					baseDecodeKey = 70;
					break;
				case 149:
					baseDecodeKey = 25;
					break;
				case 150:
					baseDecodeKey = 199;
					break;
				case 151:
					baseDecodeKey = 72;
					break;
				case 152:
					baseDecodeKey = 38;
					break;
				case 153:
					baseDecodeKey = 159;
					break;
				case 154:
					baseDecodeKey = 9;
					break;
				case 155:
					baseDecodeKey = 249;
					break;
				case 156:
					baseDecodeKey = 81;
					break;
				case 157:
					baseDecodeKey = 228;
					break;
				case 158:
					baseDecodeKey = 53;
					break;
				case 159:
					baseDecodeKey = 204;
					break;
				case 160:
					baseDecodeKey = 118;
					break;
				case 161:
					baseDecodeKey = 161;
					break;
				case 162:
					baseDecodeKey = 4;
					break;
				case 163:
					baseDecodeKey = 11;
					break;
				case 164:
					baseDecodeKey = 92;
					break;
				case 165:
					baseDecodeKey = 227;
					break;
				case 166:
					baseDecodeKey = 145;
					break;
				case 167:
					baseDecodeKey = 123;
					break;
				case 168:
					baseDecodeKey = 180;
					break;
				case 169:
					baseDecodeKey = 244;
					break;
				case 170:
					baseDecodeKey = 82;
					break;
				case 171:
					baseDecodeKey = 189;
					break;
				case 172:
					baseDecodeKey = 10;
					break;
				case 173:
					baseDecodeKey = 190;
					break;
				case 174:
					baseDecodeKey = 212;
					break;
				case 175:
					baseDecodeKey = 30;
					break;
				case 176:
					baseDecodeKey = 49;
					break;
				case 177:
					baseDecodeKey = 121;
					break;
				case 178:
					baseDecodeKey = 34;
					break;
				case 179:
					baseDecodeKey = 55;
					break;
				case 180:
					baseDecodeKey = 15;
					break;
				case 181:
					baseDecodeKey = 129;
					break;
				case 182:
					baseDecodeKey = 112;
					break;
				case 183:
					baseDecodeKey = 85;
					break;
				case 184:
					baseDecodeKey = 175;
					break;
				case 185:
					baseDecodeKey = 120;
					break;
				case 186:
					baseDecodeKey = 6;
					break;
				case 187:
					baseDecodeKey = 23;
					break;
				case 188:
					baseDecodeKey = 33;
					break;
				case 189:
					baseDecodeKey = 2;
					break;
				case 190:
					baseDecodeKey = 135;
					break;
				case 191:
					baseDecodeKey = 200;
					break;
				case 192:
					baseDecodeKey = 138;
					break;
				case 193:
					baseDecodeKey = 247;
					break;
				case 194:
					baseDecodeKey = 162;
					break;
				case 195:
					baseDecodeKey = 226;
					break;
				case 196:
					baseDecodeKey = 240;
					break;
				case 197:
					baseDecodeKey = 61;
					break;
				case 198:
					baseDecodeKey = 119;
					break;
				case 199:
					baseDecodeKey = 99;
					break;
				case 200:
					baseDecodeKey = 37;
					break;
				case 201:
					baseDecodeKey = 173;
					break;
				case 202:
					baseDecodeKey = 51;
					break;
				case 203:
					baseDecodeKey = 245;
					break;
				case 204:
					baseDecodeKey = 221;
					break;
				case 205:
					baseDecodeKey = 242;
					break;
				case 206:
					baseDecodeKey = 172;
					break;
				case 207:
					baseDecodeKey = 89;
					break;
				case 208:
					baseDecodeKey = 110;
					break;
				case 209:
					baseDecodeKey = 235;
					break;
				case 210:
					baseDecodeKey = 203;
					break;
				case 211:
					baseDecodeKey = 253;
					break;
				case 212:
					baseDecodeKey = 222;
					break;
				case 213:
					baseDecodeKey = 114;
					break;
				case 214:
					baseDecodeKey = 183;
					break;
				case 215:
					baseDecodeKey = 88;
					break;
				case 216:
					baseDecodeKey = 79;
					break;
				case 217:
					baseDecodeKey = 41;
					break;
				case 218:
					baseDecodeKey = 107;
					break;
				case 219:
					baseDecodeKey = 113;
					break;
				case 220:
					baseDecodeKey = 181;
					break;
				case 221:
					baseDecodeKey = 137;
					break;
				case 222:
					baseDecodeKey = 166;
					break;
				case 223:
					baseDecodeKey = 150;
					break;
				case 224:
					baseDecodeKey = 12;
					break;
				case 225:
					baseDecodeKey = 29;
					break;
				case 226:
					baseDecodeKey = 225;
					break;
				case 227:
					baseDecodeKey = 236;
					break;
				case 228:
					baseDecodeKey = 39;
					break;
				case 229:
					baseDecodeKey = 73;
					break;
				case 230:
					baseDecodeKey = 48;
					break;
				case 231:
					baseDecodeKey = 16;
					break;
				case 232:
					baseDecodeKey = 179;
					break;
				case 233:
					baseDecodeKey = 50;
					break;
				case 234:
					baseDecodeKey = 109;
					break;
				case 235:
					baseDecodeKey = 14;
					break;
				case 236:
					baseDecodeKey = 208;
					break;
				case 237:
					baseDecodeKey = 160;
					break;
				case 238:
					baseDecodeKey = 237;
					break;
				case 239:
					baseDecodeKey = 103;
					break;
				case 240:
					baseDecodeKey = 192;
					break;
				case 241:
					baseDecodeKey = 169;
					break;
				case 242:
					baseDecodeKey = 52;
					break;
				case 243:
					baseDecodeKey = 163;
					break;
				case 244:
					baseDecodeKey = 241;
					break;
				case 245:
					baseDecodeKey = 243;
					break;
				case 246:
					baseDecodeKey = 213;
					break;
				case 247:
					baseDecodeKey = 205;
					break;
				case 248:
					baseDecodeKey = 133;
					break;
				case 249:
					baseDecodeKey = 233;
					break;
				case 250:
					baseDecodeKey = 139;
					break;
				case 251:
					baseDecodeKey = 165;
					break;
				case 252:
					baseDecodeKey = 202;
					break;
				case 253:
					baseDecodeKey = 64;
					break;
				case 254:
					baseDecodeKey = 238;
					break;
				default:
					baseDecodeKey = 201;
					break;
			}
			int currentKey = baseDecodeKey;
			int combinedKeySeed = upperKey ^ lowerKey;
			// The low byte of upperKey ^ lowerKey minus the base, kept in 0 to 255; for example 16
			// minus 32 gives -16, which is corrected to 240.
			int keyLow = (combinedKeySeed & 255) - currentKey;
			if (keyLow < 0) keyLow += 256;
			// Bits 8 to 15 of the same seed, adjusted the same way as the low key.
			int keyHigh = ((combinedKeySeed & 65535) >>> 8) - currentKey;
			if (keyHigh < 0) keyHigh += 256;
			for (int i = 0; i < encodedChars.length; i++) {
				// Even positions use keyLow and odd positions use keyHigh, so the two keys advance
				// independently of each other.
				if (i % 2 == 0) {
					encodedChars[i] = (char) (encodedChars[i] ^ keyLow);
					// Rotates the 8-bit key right by 3 and mixes in the char just decoded, so each
					// key depends on every earlier decoded char of the same parity; for a keyLow
					// of 1 the rotation gives 32 before the XOR.
					keyLow = ((keyLow >>> 3 | keyLow << 5) ^ encodedChars[i]) & 0xFF;
				} else {
					encodedChars[i] = (char) (encodedChars[i] ^ keyHigh);
					keyHigh = ((keyHigh >>> 3 | keyHigh << 5) ^ encodedChars[i]) & 0xFF;
				}
			}
			// Interned and cached, so later calls with the same index return the same String
			// without decoding it again.
			decodedCache[combinedKey] = new String(encodedChars).intern();
		}
		return decodedCache[combinedKey];
	}

	static {
		// Sized for 11 segments across both parts; a twelfth would overflow the array.
		String[] stringArray = new String[11];
		int startPos = 0;
		String packed = "";
		int stringLength = "".length();
		char currentChar = '*';
		// Installs a one-element array so getStrings() is non-null from here on, which turns on
		// the null checks in the pending-event and tracker methods and the guarded branches of
		// formatMessage.
		setStrings(new String[1]);
		int currentIndex = -1;
		// The key for the first part; the second part switches to 27 below.
		int partKey = 29;
		boolean lastPart = false;

		// Each part is a run of length-prefixed segments; the first segment length is given up front
		while (true) {
			// Starting at -1 makes the first increment land on index 0, because the first
			// segment's length is held in currentChar rather than stored in the string; later
			// increments step past each stored length char.
			currentIndex++;
			char[] token = packed.substring(currentIndex, currentIndex + currentChar).toCharArray();

			// XOR every char with the part key and a seven-entry key table
			int tokenPos = 0;
			do {
				int tableKey;
				// The table entry repeats every seven chars within a segment and restarts at each
				// new segment, because tokenPos is reset for each token.
				switch (tokenPos % 7) {
					case 0:
						tableKey = 10;
						break;
					case 1:
						tableKey = 97;
						break;
					case 2:
						tableKey = 100;
						break;
					case 3:
						tableKey = 46;
						break;
					case 4:
						tableKey = 107;
						break;
					case 5:
						tableKey = 41;
						break;
					default:
						tableKey = 104;
						break;
				}
				// For example, at position 8 the table gives 97 (8 % 7 = 1), and with part key 29
				// the char is XORed with 124.
				token[tokenPos] = (char) (token[tokenPos] ^ (partKey ^ tableKey));
				tokenPos++;
			} while (tokenPos < token.length);

			// startPos counts segments across both parts, so the second part's strings follow the
			// first part's in the array.
			stringArray[startPos++] = new String(token).intern();
			// Moves to the position of the next segment's length char.
			currentIndex += currentChar;
			// The char at that position is read as the next segment's length, and the loop's
			// increment then steps past it.
			if (currentIndex < stringLength) {
				currentChar = packed.charAt(currentIndex);
				continue;
			}
			// Stops only after the second part ends; the first time a part runs out, the code
			// below sets up the second part.
			if (lastPart) {
				break;
			}
			packed = "";
			stringLength = "".length();
			currentChar = '\u0012';
			currentIndex = -1;
			// The second part uses its own key and a first segment length of 18, and lastPart ends
			// the loop after it.
			partKey = 27;
			lastPart = true;
		}

		// Assigned only after both parts are decoded, so decodeString never sees a partly filled
		// array.
		encodedStrings = stringArray;
		// The same size as the segment array, keeping cache indices aligned with segment indices.
		decodedCache = new String[11];
		// Initialized last, after the string tables are in place.
		counter = new AtomicInteger(0);
	}
}
