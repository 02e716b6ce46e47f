package com.intellij.ide.licensing.dialogs;

import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class ReflectiveLauncher {
	private static final String[] encodedStrings;
	private static final String[] decodedStrings;

	static {
		// Unpacks the encoded string table in two passes, each with its own key.
		String[] strings = new String[14];
		int count = 0;
		String packed = "";
		int packedLength = ""
			.length();
		int chunkLength = '\u0002';
		int position = -1;
		int xorKey = 123;
		boolean firstPass = true;
		while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 5;
					break;
				case 1:
					mask = 32;
					break;
				case 2:
					mask = 126;
					break;
				case 3:
					mask = 49;
					break;
				case 4:
					mask = 2;
					break;
				case 5:
					mask = 57;
					break;
				default:
					mask = 75;
					break;
				}
				chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (!firstPass) {
				break;
			}
			packed = "";
			packedLength = ""
				.length();
			chunkLength = '\u0013';
			position = -1;
			xorKey = 20;
			firstPass = false;
		}
		encodedStrings = strings;
		decodedStrings = new String[14];
	}

	public static void launchSession(ClientSession2 session, long key) {
		try {
			long decorator0 = (key ^ 0x3963aad614b4L);
			long decorator1 = (key ^ 0x3e568426f439L);
			int decorator1High = (int) (decorator1 >>> 48);
			int decorator1Mid = (int) (decorator1 << 16 >>> 48);
			int decorator1Low = (int) (decorator1 << 32 >>> 32);
			long decorator2 = (key ^ 0x6455f6cd7c06L);
			long decorator3 = (key ^ 0x4020bbc6183cL);
			long decorator4 = (key ^ 0x6d7bb199c2d8L);
			long decorator5 = (key ^ 0x599b8b773476L);
			long decorator6 = (key ^ 0x57f428c46c6cL);
			long decorator7 = (key ^ 0x6547002a5692L);
			int decorator7High = (int) (decorator7 >>> 48);
			int decorator7Mid = (int) (decorator7 << 16 >>> 48);
			int decorator7Low = (int) (decorator7 << 32 >>> 32);
			long decorator8 = (key ^ 0xa8c2bc8818dL);
			long resolveBounds = (key ^ 0x220be8009ed3L);
			long decorator9 = (key ^ 0x136855ec780aL);
			int decorator9High = (int) (decorator9 >>> 48);
			int decorator9Mid = (int) (decorator9 << 16 >>> 48);
			int decorator9Low = (int) (decorator9 << 32 >>> 32);
			long isShowing = (key ^ 0x1bd8b5d97dc7L);
			long decorator10 = (key ^ 0x746945cbc788L);
			int decorator10High = (int) (decorator10 >>> 48);
			int decorator10Mid = (int) (decorator10 << 16 >>> 48);
			int decorator10Low = (int) (decorator10 << 32 >>> 32);
			long resolveOwnerWindow = (key ^ 0x102e368a1f25L);
			long resolveReturnElement = (key ^ 0x4f600f42d10dL);
			int resolveReturnElementHigh = (int) (resolveReturnElement >>> 48);
			int resolveReturnElementMid = (int) (resolveReturnElement << 16 >>> 48);
			int resolveReturnElementLow = (int) (resolveReturnElement << 32 >>> 32);
			int flag = CwmCounter.sessionFlag();
			invoke(
				null,
				com.jetbrains.codeWithMe.model.MemberLookup.args(decorator0),
				com.jetbrains.codeWithMe.model.MemberLookup.method(3991788331231756908L, key));
			try {
				launch: {
					final com.intellij.ide.licensing.Presenter presenter =
						(com.intellij.ide.licensing.Presenter)
							invoke(
								null,
								com.jetbrains.codeWithMe.model.MemberLookup.args(
									(char) decorator1High, (char) decorator1Mid, decorator1Low),
								com.jetbrains.codeWithMe.model.MemberLookup.method(4008487618906672725L, key));
					final ConsentDialog consentDialog =
						(ConsentDialog)
							invoke(
								null,
								com.jetbrains.codeWithMe.model.MemberLookup.args(decorator2, session),
								com.jetbrains.codeWithMe.model.MemberLookup.method(3791908936876669715L, key));
					boolean isCompleted =
						(Boolean)
							invoke(
								presenter,
								com.jetbrains.codeWithMe.model.MemberLookup.args(decorator3),
								com.jetbrains.codeWithMe.model.MemberLookup.method(4010299502061919850L, key));
					if (flag != 0) {
						if (isCompleted) {
							invoke(
								consentDialog,
								com.jetbrains.codeWithMe.model.MemberLookup.args(decorator4),
								com.jetbrains.codeWithMe.model.MemberLookup.method(3783130454900407860L, key));
							if (flag != 0) {
								break launch;
							}
						}
						isCompleted =
							(Boolean)
								invoke(
									null,
									com.jetbrains.codeWithMe.model.MemberLookup.args(decorator5),
									com.jetbrains.codeWithMe.model.MemberLookup.method(3783086785054469386L, key));
					}
					if (isCompleted) {
						final ProgressFrame progressFrame =
							(ProgressFrame)
								invoke(
									null,
									com.jetbrains.codeWithMe.model.MemberLookup.args(session, decorator6),
									com.jetbrains.codeWithMe.model.MemberLookup.method(3783259083769969349L, key));
						invoke(
							progressFrame,
							com.jetbrains.codeWithMe.model.MemberLookup.args(
								(char) decorator7High, (char) decorator7Mid, decorator7Low),
							com.jetbrains.codeWithMe.model.MemberLookup.method(3783232646519340414L, key));
						int proceed = flag;
						if (key > 0L) {
							// Leaves without the closing call below.
							if (proceed == 0) {
								return;
							}
							proceed =
								((Boolean)
									invoke(
										null,
										com.jetbrains.codeWithMe.model.MemberLookup.args(decorator8, session),
										com.jetbrains.codeWithMe.model.MemberLookup.method(3783389803540532484L, key)))
									.booleanValue() ? 1 : 0;
						}
						if (proceed != 0) {
							break launch;
						}
						int handleHigh = flag;
						if (key >= 0L) {
							if (handleHigh != 0) {
								if (progressFrame.getExitCode() == 3) {
									break launch;
								}
							}
							handleHigh = (char) decorator9High;
						}
						final com.intellij.ide.C.R.C.Handle handle =
							(com.intellij.ide.C.R.C.Handle)
								invoke(
									progressFrame,
									com.jetbrains.codeWithMe.model.MemberLookup.args(
										(char) handleHigh, (char) decorator9Mid, decorator9Low),
									com.jetbrains.codeWithMe.model.MemberLookup.method(3783305637064923950L, key));
						if (key > 0L && flag != 0) {
							if (handle != null) {
								final Object connection =
									invoke(
										session,
										com.jetbrains.codeWithMe.model.MemberLookup.args(isShowing),
										com.jetbrains.codeWithMe.model.MemberLookup.method(4004148434218187515L, key));
								final Object optional =
									invoke(
										null,
										com.jetbrains.codeWithMe.model.MemberLookup.args(connection),
										com.jetbrains.codeWithMe.model.MemberLookup.method(3993120004538302911L, key));
								final Object counterOptional =
									invoke(
										optional,
										com.jetbrains.codeWithMe.model.MemberLookup.args(
											(Function<com.intellij.ide.licensing.Connection, CwmCounter>) remote -> {
												try {
													long lambdaKey = 33495274963129L;
													return (CwmCounter)
														invoke(
															consentDialog,
															com.jetbrains.codeWithMe.model.MemberLookup.args(
																lambdaKey ^ 0x2a3c39c7a4a6L, remote),
															com.jetbrains.codeWithMe.model.MemberLookup.method(
																4813129697376483369L, lambdaKey));
												} catch (Throwable undeclared) {
													throw sneakyThrow(undeclared);
												}
											}),
										com.jetbrains.codeWithMe.model.MemberLookup.method(3993017690455771867L, key));
								invoke(
									counterOptional,
									com.jetbrains.codeWithMe.model.MemberLookup.args(
										(Consumer<CwmCounter>) counter -> {
											try {
												long lambdaKey = 102980745934491L;
												invoke(
													counter,
													com.jetbrains.codeWithMe.model.MemberLookup.args(
														lambdaKey ^ 0x6748cfd951aL, handle),
													com.jetbrains.codeWithMe.model.MemberLookup.method(
														-5410771745590251285L, lambdaKey));
											} catch (Throwable undeclared) {
												throw sneakyThrow(undeclared);
											}
										}),
									com.jetbrains.codeWithMe.model.MemberLookup.method(3993201737717759413L, key));
							}
							invoke(
								consentDialog,
								com.jetbrains.codeWithMe.model.MemberLookup.args(decorator4),
								com.jetbrains.codeWithMe.model.MemberLookup.method(3783130454900407860L, key));
						}
						if (flag != 0) {
							break launch;
						}
					}
					final com.intellij.ide.licensing.Connection connection =
						(com.intellij.ide.licensing.Connection)
							invoke(
								session,
								com.jetbrains.codeWithMe.model.MemberLookup.args(isShowing),
								com.jetbrains.codeWithMe.model.MemberLookup.method(4004148434218187515L, key));
					boolean accepted =
						(Boolean)
							invoke(
								null,
								com.jetbrains.codeWithMe.model.MemberLookup.args(decorator8, session),
								com.jetbrains.codeWithMe.model.MemberLookup.method(3783389803540532484L, key));
					if (flag == 0 || !accepted) {
						if (flag != 0) {
							accepted =
								(Boolean)
									invoke(
										null,
										com.jetbrains.codeWithMe.model.MemberLookup.args(
											(char) decorator10High, connection, (char) decorator10Mid, decorator10Low),
										com.jetbrains.codeWithMe.model.MemberLookup.method(3783566913412413925L, key));
						}
						if (accepted) {
							final String message =
								(String)
									invoke(
										session,
										com.jetbrains.codeWithMe.model.MemberLookup.args(resolveOwnerWindow, connection),
										com.jetbrains.codeWithMe.model.MemberLookup.method(4000187073422700189L, key));
							new NoticeDialog(
								(char) resolveReturnElementHigh,
								message,
								(char) resolveReturnElementMid,
								resolveReturnElementLow).show();
						}
					}
					invoke(
						consentDialog,
						com.jetbrains.codeWithMe.model.MemberLookup.args(decorator4),
						com.jetbrains.codeWithMe.model.MemberLookup.method(3783130454900407860L, key));
				}
			} catch (Throwable e) {
				final Object service =
					invoke(
						null,
						com.jetbrains.codeWithMe.model.MemberLookup.args(decorator0),
						com.jetbrains.codeWithMe.model.MemberLookup.method(3991788331231756908L, key));
				invoke(
					service,
					com.jetbrains.codeWithMe.model.MemberLookup.args(resolveBounds),
					com.jetbrains.codeWithMe.model.MemberLookup.method(3970432956401887448L, key));
				throw e;
			}
			final Object service =
				invoke(
					null,
					com.jetbrains.codeWithMe.model.MemberLookup.args(decorator0),
					com.jetbrains.codeWithMe.model.MemberLookup.method(3991788331231756908L, key));
			invoke(
				service,
				com.jetbrains.codeWithMe.model.MemberLookup.args(resolveBounds),
				com.jetbrains.codeWithMe.model.MemberLookup.method(3970432956401887448L, key));
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	private static boolean isStartupComplete(long key) {
		int flag = CwmCounter.modeFlag();
		CompletableDeferred initialStart = StartupUtil.isInitialStart;
		if (key > 0L && flag == 0 && initialStart == null) {
			return false;
		}
		boolean completed = initialStart.isCompleted();
		if (flag != 0) {
			return completed;
		}
		return !completed;
	}

	private static boolean passesFilter(long key, ClientSession2 session) {
		try {
			long decorator0 = (key ^ 0x11549e11fc4aL);
			final Object connection =
				invoke(
					session,
					com.jetbrains.codeWithMe.model.MemberLookup.args(decorator0),
					com.jetbrains.codeWithMe.model.MemberLookup.method(-5324207739473593482L, key));
			final Object optional =
				invoke(
					null,
					com.jetbrains.codeWithMe.model.MemberLookup.args(connection),
					com.jetbrains.codeWithMe.model.MemberLookup.method(-5267131352653004750L, key));
			final Object contextOptional =
				invoke(
					optional,
					com.jetbrains.codeWithMe.model.MemberLookup.args(
						(Function<com.intellij.ide.licensing.Connection, com.intellij.ide.licensing.ClientContext>) remote -> {
							try {
								long lambdaKey = 131218552016046L;
								return (com.intellij.ide.licensing.ClientContext)
									invoke(
										session,
										com.jetbrains.codeWithMe.model.MemberLookup.args(lambdaKey ^ 0x991adef98ecL, remote),
										com.jetbrains.codeWithMe.model.MemberLookup.method(5557802640330720143L, lambdaKey));
							} catch (Throwable undeclared) {
								throw sneakyThrow(undeclared);
							}
						}),
					com.jetbrains.codeWithMe.model.MemberLookup.method(-5267233667851285674L, key));
			final Object channelOptional =
				invoke(
					contextOptional,
					com.jetbrains.codeWithMe.model.MemberLookup.args(
						(Function<com.intellij.ide.licensing.ClientContext, com.intellij.license.remote.Channel>) context -> {
							try {
								long lambdaKey = 124583675666489L;
								return (com.intellij.license.remote.Channel)
									invoke(
										context,
										com.jetbrains.codeWithMe.model.MemberLookup.args(lambdaKey ^ 0x3ecfaeb3d38bL),
										com.jetbrains.codeWithMe.model.MemberLookup.method(-6844230221773186080L, lambdaKey));
							} catch (Throwable undeclared) {
								throw sneakyThrow(undeclared);
							}
						}),
					com.jetbrains.codeWithMe.model.MemberLookup.method(-5267233667851285674L, key));
			final Object resultOptional =
				invoke(
					channelOptional,
					com.jetbrains.codeWithMe.model.MemberLookup.args(
						(Function<com.intellij.license.remote.Channel, Boolean>) channel -> {
							try {
								long lambdaKey = 102679517459505L;
								long decorator3 = lambdaKey ^ 0x49266514fe03L;
								int flag = CwmCounter.modeFlag();
								boolean x =
									(Boolean)
										invoke(
											channel,
											com.jetbrains.codeWithMe.model.MemberLookup.args(decorator3),
											com.jetbrains.codeWithMe.model.MemberLookup.method(-791183287027106170L, lambdaKey));
								if (flag == 0) {
									x = !x;
								}
								return x;
							} catch (Throwable undeclared) {
								throw sneakyThrow(undeclared);
							}
						}),
					com.jetbrains.codeWithMe.model.MemberLookup.method(-5267233667851285674L, key));
			return (Boolean)
				invoke(
					resultOptional,
					com.jetbrains.codeWithMe.model.MemberLookup.args(Boolean.valueOf(false)),
					com.jetbrains.codeWithMe.model.MemberLookup.method(-5272389821462612461L, key));
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	private static ProgressFrame createFrame(ClientSession2 session, long key) {
		long decorator0 = (key ^ 0x4d13fbda9918L);
		final ProgressFrame remoteSession = new ProgressFrame(session, decorator0);
		remoteSession.pack();
		final Dimension n = remoteSession.getSize();
		remoteSession.setSize(Math.max(n.width, 670), n.height);
		remoteSession.setModal(true);
		remoteSession.setResizable(false);
		return remoteSession;
	}

	public static boolean matchesName(
		char s, char session, int i, com.intellij.ide.licensing.Connection connection) {
		try {
			long key = (long) s << 48 | (long) session << 48 >>> 16 | (long) i << 32 >>> 32;
			long decorator0 = (key ^ 0x627cedc7a45dL);
			int decorator0High = (int) (decorator0 >>> 48);
			int decorator0Mid = (int) (decorator0 << 16 >>> 48);
			int decorator0Low = (int) (decorator0 << 32 >>> 32);
			int flag = CwmCounter.sessionFlag();
			final String remoteDevelopment =
				(String)
					invoke(
						connection,
						com.jetbrains.codeWithMe.model.MemberLookup.args(
							(char) decorator0High, (char) decorator0Mid, decorator0Low),
						com.jetbrains.codeWithMe.model.MemberLookup.method(-3893475116901359882L, key));
			try {
				final boolean n = decodeString(2140635240 - 32159, 2140635240 - 31623, (int) key).equals(remoteDevelopment);
				if (flag == 0 || n) {
					return n;
				}
				return decodeString(2140635240 - 32160, 2140635240 - 20310, (int) key).equals(remoteDevelopment);
			} catch (final IllegalStateException e) {
				throw passThrough(e);
			}
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	public static boolean hasVisibleFrame(long key) {
		int flag = CwmCounter.modeFlag();
		final Window[] windows = Window.getWindows();
		int index = 0;
		while (index < windows.length) {
			final Window window = windows[index];
			if (key > 0L && flag == 0) {
				if (window instanceof Frame && window.isVisible())
					return true;
				index++;
			}
			if (flag != 0)
				break;
		}
		return false;
	}

	private static @NotNull ConsentDialog createConnectionDialog(long key, ClientSession2 session) {
		try {
			long decorator0 = (key ^ 0x429c420ada97L);
			long decorator1 = (key ^ 0x11ff380cb8f9L);
			final ConsentDialog consentDialog = new ConsentDialog(decorator0, session);
			int flag = CwmCounter.modeFlag();
			consentDialog.setModal(true);
			consentDialog.setTitle(
				(String)
					invoke(
						null,
						com.jetbrains.codeWithMe.model.MemberLookup.args(
							decorator1,
							decodeString(-894028470 - -19334, -894028470 - -(char) -27120, (int) key),
							new Object[0]),
						com.jetbrains.codeWithMe.model.MemberLookup.method(5463981370932623243L, key)));
			consentDialog.pack();
			final Dimension remoteCallback = consentDialog.getPreferredSize();
			remoteCallback.width = Math.max(JBUI.scale(800), remoteCallback.width);
			remoteCallback.height = Math.max(JBUI.scale(540), remoteCallback.height);
			if (key <= 0L) {
				return consentDialog;
			}
			if (flag != 0) {
				invoke(
					null,
					com.jetbrains.codeWithMe.model.MemberLookup.args(remoteCallback.width),
					com.jetbrains.codeWithMe.model.MemberLookup.method(5230938519453537549L, key));
				return consentDialog;
			}
			consentDialog.setSize(remoteCallback.width, remoteCallback.height);
			consentDialog.getWindow().setMinimumSize(new JBDimension(800, 540));
			return consentDialog;
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	private static com.intellij.ide.licensing.fields.SessionKind resolveProvider(
		ClientSession2 session, long key) {
		try {
			long decorator0 = (key ^ 0x26afecc4cb5dL);
			long operatingSystem = (key ^ 0x127584585428L);
			long decorator1 = (key ^ 0x89b57a577f1L);
			long decorator2 = (key ^ 0x2332d191f3d8L);
			long decorator3 = (key ^ 0x5cc0a1b59b3L);
			long resolveResponse = (key ^ 0x2ae9253a74aL);
			int resolveResponseHigh = (int) (resolveResponse >>> 48);
			int resolveResponseMid = (int) (resolveResponse << 16 >>> 48);
			int resolveResponseLow = (int) (resolveResponse << 32 >>> 32);
			int flag = CwmCounter.modeFlag();
			final com.intellij.ide.licensing.Connection connection =
				(com.intellij.ide.licensing.Connection)
					invoke(
						session,
						com.jetbrains.codeWithMe.model.MemberLookup.args(decorator0),
						com.jetbrains.codeWithMe.model.MemberLookup.method(-9148030483431469983L, key));
			Object contextValue = connection;
			if (key >= 0L) {
				if (contextValue == null)
					return (com.intellij.ide.licensing.fields.SessionKind)
						com.jetbrains.codeWithMe.model.MemberLookup.field(-9077850965401934621L, key).get(null);
				contextValue =
					invoke(
						session,
						com.jetbrains.codeWithMe.model.MemberLookup.args(operatingSystem, connection),
						com.jetbrains.codeWithMe.model.MemberLookup.method(-9086764408040599733L, key));
			}
			final com.intellij.ide.licensing.ClientContext clientContext =
				(com.intellij.ide.licensing.ClientContext) contextValue;
			if (key >= 0L && flag == 0 && clientContext == null)
				return (com.intellij.ide.licensing.fields.SessionKind)
					com.jetbrains.codeWithMe.model.MemberLookup.field(-9077850965401934621L, key).get(null);
			if (flag == 0) {
				final boolean isClientRenderingEnabled =
					(Boolean)
						invoke(
							clientContext,
							com.jetbrains.codeWithMe.model.MemberLookup.args(decorator1),
							com.jetbrains.codeWithMe.model.MemberLookup.method(-9100382518693290065L, key));
				if (isClientRenderingEnabled)
					return (com.intellij.ide.licensing.fields.SessionKind)
						com.jetbrains.codeWithMe.model.MemberLookup.field(-9077949302810327517L, key).get(null);
			}
			final com.intellij.license.remote.Channel getRemoteChannel =
				(com.intellij.license.remote.Channel)
					invoke(
						clientContext,
						com.jetbrains.codeWithMe.model.MemberLookup.args(decorator2),
						com.jetbrains.codeWithMe.model.MemberLookup.method(-9126697350933939277L, key));
			Object channelState = getRemoteChannel;
			if (key >= 0L) {
				if (flag == 0 && getRemoteChannel == null)
					return (com.intellij.ide.licensing.fields.SessionKind)
						com.jetbrains.codeWithMe.model.MemberLookup.field(-9077850965401934621L, key).get(null);
				channelState =
					invoke(
						getRemoteChannel,
						com.jetbrains.codeWithMe.model.MemberLookup.args(decorator3),
						com.jetbrains.codeWithMe.model.MemberLookup.method(-9147309820874323075L, key));
			}
			boolean isLobbyRpcAvailable = (Boolean) channelState;
			if (flag == 0) {
				if (isLobbyRpcAvailable)
					return (com.intellij.ide.licensing.fields.SessionKind)
						com.jetbrains.codeWithMe.model.MemberLookup.field(-9077760987692490577L, key).get(null);
				isLobbyRpcAvailable =
					(Boolean)
						invoke(
							getRemoteChannel,
							com.jetbrains.codeWithMe.model.MemberLookup.args(
								(char) resolveResponseHigh, (char) resolveResponseMid, resolveResponseLow),
							com.jetbrains.codeWithMe.model.MemberLookup.method(-9147168195059114621L, key));
			}
			if (isLobbyRpcAvailable)
				return (com.intellij.ide.licensing.fields.SessionKind)
					com.jetbrains.codeWithMe.model.MemberLookup.field(-9077569624443645616L, key).get(null);
			return (com.intellij.ide.licensing.fields.SessionKind)
				com.jetbrains.codeWithMe.model.MemberLookup.field(-9077815693559587846L, key).get(null);
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	private static @Nls @NotNull String buildTitle(long key, ClientSession2 session) {
		try {
			long decorator0 = (key ^ 0x56462bbb830aL);
			long operatingSystem = (key ^ 0x383450a33a32L);
			int flag = CwmCounter.modeFlag();
			final Object connection =
				invoke(
					session,
					com.jetbrains.codeWithMe.model.MemberLookup.args(decorator0),
					com.jetbrains.codeWithMe.model.MemberLookup.method(-3937031904215169994L, key));
			final Object optional =
				invoke(
					null,
					com.jetbrains.codeWithMe.model.MemberLookup.args(connection),
					com.jetbrains.codeWithMe.model.MemberLookup.method(-3916120796713320590L, key));
			final Object connectionDetails =
				invoke(
					optional,
					com.jetbrains.codeWithMe.model.MemberLookup.args(
						(Function<com.intellij.ide.licensing.Connection, String>) remote -> {
							try {
								long lambdaKey = 8834430068637L;
								return (String)
									invoke(
										session,
										com.jetbrains.codeWithMe.model.MemberLookup.args(lambdaKey ^ 0x49e2181ece48L, remote),
										com.jetbrains.codeWithMe.model.MemberLookup.method(-1806263137256800272L, lambdaKey));
							} catch (Throwable undeclared) {
								throw sneakyThrow(undeclared);
							}
						}),
					com.jetbrains.codeWithMe.model.MemberLookup.method(-3916088850265050090L, key));
			String s =
				(String)
					invoke(
						connectionDetails,
						com.jetbrains.codeWithMe.model.MemberLookup.args(
							(Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance().getVersionName()),
						com.jetbrains.codeWithMe.model.MemberLookup.method(-3867670523605489352L, key));
			int length = StringUtil.isEmptyOrSpaces(s) ? 1 : 0;
			int limit = flag;
			if (key < 0L) {
				return decodeString(length, limit, (int) key);
			}
			if (flag == 0) {
				if (length != 0) {
					String s2 = decodeString(-1575461400 - -(char) -23502, 1575461400 - (char) -2888, (int) key);
					s2 =
						(String)
							invoke(
								null,
								com.jetbrains.codeWithMe.model.MemberLookup.args(operatingSystem, s2, new Object[0]),
								com.jetbrains.codeWithMe.model.MemberLookup.method(-3956166184283015872L, key));
					if (s2 != null) {
						return s2;
					}
					invoke(
						null,
						com.jetbrains.codeWithMe.model.MemberLookup.args(1),
						com.jetbrains.codeWithMe.model.MemberLookup.method(-3867695887518001210L, key));
					return s2;
				}
				length = s.length();
			}
			limit = 25;
			if (length > limit) {
				s = s.substring(0, 24) + decodeString(-1575461400 - -(char) -23499, -1575461400 - -(char) -6064, (int) key);
			}
			String title = decodeString(-1575461400 - -(char) -23500, 1575461400 - (char) -5813, (int) key);
			if (flag == 0) {
				title =
					(String)
						invoke(
							null,
							com.jetbrains.codeWithMe.model.MemberLookup.args(operatingSystem, title, new Object[] {s}),
							com.jetbrains.codeWithMe.model.MemberLookup.method(-3956166184283015872L, key));
				if (title != null) {
					return title;
				}
				invoke(
					null,
					com.jetbrains.codeWithMe.model.MemberLookup.args(2),
					com.jetbrains.codeWithMe.model.MemberLookup.method(-3867695887518001210L, key));
				return title;
			}
			invoke(
				null,
				com.jetbrains.codeWithMe.model.MemberLookup.args(1),
				com.jetbrains.codeWithMe.model.MemberLookup.method(-3867695887518001210L, key));
			return title;
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	private static boolean confirmAction(long key, Component parent) {
		try {
			long decorator0 = (key ^ 0x420089e86d02L);
			ApplicationNamesInfo.getInstance().getFullProductName();
			final String message =
				(String)
					invoke(
						null,
						com.jetbrains.codeWithMe.model.MemberLookup.args(
							decorator0,
							decodeString(2068939950 + (char) -12159, -2068939950 + -(char) -18380, (int) key),
							new Object[0]),
						com.jetbrains.codeWithMe.model.MemberLookup.method(-7050202817169022352L, key));
			final String title =
				(String)
					invoke(
						null,
						com.jetbrains.codeWithMe.model.MemberLookup.args(
							decorator0,
							decodeString(2068939950 + (char) -12160, 2068939950 + (char) -7400, (int) key),
							new Object[] {}),
						com.jetbrains.codeWithMe.model.MemberLookup.method(-7050202817169022352L, key));
			final String confirmText =
				(String)
					invoke(
						null,
						com.jetbrains.codeWithMe.model.MemberLookup.args(
							decorator0,
							decodeString(2068939950 + (char) -12173, 2068939950 + (char) -23724, (int) key),
							new Object[0]),
						com.jetbrains.codeWithMe.model.MemberLookup.method(-7050202817169022352L, key));
			final String cancelText =
				(String)
					invoke(
						null,
						com.jetbrains.codeWithMe.model.MemberLookup.args(
							decorator0,
							decodeString(2068939950 + (char) -12174, 2068939950 + 32586, (int) key),
							new Object[0]),
						com.jetbrains.codeWithMe.model.MemberLookup.method(-7050202817169022352L, key));
			return confirmText.equals(
				new MessageDialogBuilder.Message(title, message)
					.buttons(new String[] {cancelText, confirmText})
					.show(null, parent));
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	private static void configureOptions(ClientSession2 session, long key) {
		try {
			long decorator0 = (key ^ 0x290a19129d70L);
			long operatingSystem = (key ^ 0x40b7b75275afL);
			long decorator1 = (key ^ 0x5d0d49172910L);
			long decorator2 = (key ^ 0x23b69e57f879L);
			int decorator2High = (int) (decorator2 >>> 48);
			int decorator2Mid = (int) (decorator2 << 16 >>> 48);
			int decorator2Low = (int) (decorator2 << 32 >>> 32);
			long decorator3 = (key ^ 0x7fb656184063L);
			long decorator4 = (key ^ 0x368535a99239L);
			int flag = CwmCounter.modeFlag();
			final Object settings =
				invoke(
					session,
					com.jetbrains.codeWithMe.model.MemberLookup.args(decorator0),
					com.jetbrains.codeWithMe.model.MemberLookup.method(7176470581498621268L, key));
			final boolean isClientRenderingEnabled =
				(Boolean)
					invoke(
						settings,
						com.jetbrains.codeWithMe.model.MemberLookup.args(operatingSystem),
						com.jetbrains.codeWithMe.model.MemberLookup.method(7169535955485562862L, key));
			final boolean isRemoteHandleConnected =
				(com.intellij.ide.licensing.Connection)
					invoke(
						session,
						com.jetbrains.codeWithMe.model.MemberLookup.args(decorator1),
						com.jetbrains.codeWithMe.model.MemberLookup.method(7153634979624037932L, key))
					!= null;
			final Object options =
				invoke(
					session,
					com.jetbrains.codeWithMe.model.MemberLookup.args(
						(char) decorator2High, (char) decorator2Mid, decorator2Low),
					com.jetbrains.codeWithMe.model.MemberLookup.method(7153143239711318818L, key));
			boolean isClientSynchronized =
				(Boolean)
					invoke(
						options,
						com.jetbrains.codeWithMe.model.MemberLookup.emptyArgs(),
						com.jetbrains.codeWithMe.model.MemberLookup.method(7149472298339615792L, key));
			if (flag == 0) {
				isClientSynchronized = !isClientSynchronized;
			}
			final Object reporter =
				invoke(
					null,
					com.jetbrains.codeWithMe.model.MemberLookup.args(decorator3),
					com.jetbrains.codeWithMe.model.MemberLookup.method(7184060007117231803L, key));
			invoke(
				reporter,
				com.jetbrains.codeWithMe.model.MemberLookup.args(
					isClientRenderingEnabled, decorator4, isRemoteHandleConnected, isClientSynchronized),
				com.jetbrains.codeWithMe.model.MemberLookup.method(6938589789687257654L, key));
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	private static void applyState(ClientSession2 session, long key) {
		try {
			long decorator0 = (key ^ 0x3a4104c50e8bL);
			long operatingSystem = (key ^ 0x53fcaa85e654L);
			long decorator1 = (key ^ 0x6cfd4bcfd398L);
			long decorator2 = (key ^ 0x68e9b80471b6L);
			long decorator3 = (key ^ 0x5f772cb05fffL);
			final Object settings =
				invoke(
					session,
					com.jetbrains.codeWithMe.model.MemberLookup.args(decorator0),
					com.jetbrains.codeWithMe.model.MemberLookup.method(-1122272945564827985L, key));
			final boolean isClientRenderingEnabled =
				(Boolean)
					invoke(
						settings,
						com.jetbrains.codeWithMe.model.MemberLookup.args(operatingSystem),
						com.jetbrains.codeWithMe.model.MemberLookup.method(-1115663744927792107L, key));
			final Object userRegistry =
				invoke(
					null,
					com.jetbrains.codeWithMe.model.MemberLookup.args(decorator1),
					com.jetbrains.codeWithMe.model.MemberLookup.method(-1132096992268810944L, key));
			final Object applyToComponentTree =
				invoke(
					null,
					com.jetbrains.codeWithMe.model.MemberLookup.args(session, decorator2),
					com.jetbrains.codeWithMe.model.MemberLookup.method(-887837716911028928L, key));
			invoke(
				userRegistry,
				com.jetbrains.codeWithMe.model.MemberLookup.args(
					decorator3, isClientRenderingEnabled, applyToComponentTree),
				com.jetbrains.codeWithMe.model.MemberLookup.method(-887717273588792211L, key));
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	private static void throwFormattedError(int key) {
		long id = 27246377150313L;
		int flag = CwmCounter.modeFlag();
		String format;
		Object[] args;
		try {
			format = decodeString(895339170 + (char) -23899, 895339170 + 14289, (int) id);
			args = new Object[2];
			args[0] = decodeString(895339170 + (char) -23900, -895339170 + -(char) -26027, (int) id);
			if (flag == 0) {
				switch (key) {
				case 1:
				case 2:
					args[1] = decodeString(895339170 + (char) -23906, 895339170 + 21015, (int) id);
					break;
				default:
					args[1] = decodeString(895339170 + (char) -23905, 895339170 + 15382, (int) id);
					break;
				}
			}
		} catch (final IllegalStateException e) {
			throw passThrough(e);
		}
		throw new IllegalStateException(String.format(format, args));
	}

	private static IllegalStateException passThrough(IllegalStateException exception) {
		return exception;
	}

	// Calls a reflectively resolved member and rethrows whatever the member itself threw.
	private static Object invoke(Object target, Object[] arguments, Method method) throws Throwable {
		try {
			return method.invoke(target, arguments);
		} catch (InvocationTargetException e) {
			throw e.getTargetException();
		}
	}

	private static String decodeString(int keyA, int keyB, int seed) {
		int groupIndex = ((keyA ^ seed ^ 0xffffca24) & 0xffff);
		if (decodedStrings[groupIndex] == null) {
			char[] chars = encodedStrings[groupIndex].toCharArray();
			int xorKeyFirst;
			switch (chars[0] & 0xff) {
			case 0:
				xorKeyFirst = 180;
				break;
			case 1:
				xorKeyFirst = 7;
				break;
			case 2:
				xorKeyFirst = 17;
				break;
			case 3:
				xorKeyFirst = 18;
				break;
			case 4:
				xorKeyFirst = 102;
				break;
			case 5:
				xorKeyFirst = 20;
				break;
			case 6:
				xorKeyFirst = 234;
				break;
			case 7:
				xorKeyFirst = 130;
				break;
			case 8:
				xorKeyFirst = 210;
				break;
			case 9:
				xorKeyFirst = 243;
				break;
			case 10:
				xorKeyFirst = 170;
				break;
			case 11:
				xorKeyFirst = 250;
				break;
			case 12:
				xorKeyFirst = 40;
				break;
			case 13:
				xorKeyFirst = 32;
				break;
			case 14:
				xorKeyFirst = 110;
				break;
			case 15:
				xorKeyFirst = 71;
				break;
			case 16:
				xorKeyFirst = 36;
				break;
			case 17:
				xorKeyFirst = 19;
				break;
			case 18:
				xorKeyFirst = 9;
				break;
			case 19:
				xorKeyFirst = 190;
				break;
			case 20:
				xorKeyFirst = 191;
				break;
			case 21:
				xorKeyFirst = 72;
				break;
			case 22:
				xorKeyFirst = 82;
				break;
			case 23:
				xorKeyFirst = 24;
				break;
			case 24:
				xorKeyFirst = 144;
				break;
			case 25:
				xorKeyFirst = 175;
				break;
			case 26:
				xorKeyFirst = 231;
				break;
			case 27:
				xorKeyFirst = 0;
				break;
			case 28:
				xorKeyFirst = 107;
				break;
			case 29:
				xorKeyFirst = 232;
				break;
			case 30:
				xorKeyFirst = 100;
				break;
			case 31:
				xorKeyFirst = 29;
				break;
			case 32:
				xorKeyFirst = 90;
				break;
			case 33:
				xorKeyFirst = 79;
				break;
			case 34:
				xorKeyFirst = 37;
				break;
			case 35:
				xorKeyFirst = 211;
				break;
			case 36:
				xorKeyFirst = 141;
				break;
			case 37:
				xorKeyFirst = 255;
				break;
			case 38:
				xorKeyFirst = 22;
				break;
			case 39:
				xorKeyFirst = 70;
				break;
			case 40:
				xorKeyFirst = 156;
				break;
			case 41:
				xorKeyFirst = 5;
				break;
			case 42:
				xorKeyFirst = 133;
				break;
			case 43:
				xorKeyFirst = 68;
				break;
			case 44:
				xorKeyFirst = 218;
				break;
			case 45:
				xorKeyFirst = 109;
				break;
			case 46:
				xorKeyFirst = 38;
				break;
			case 47:
				xorKeyFirst = 177;
				break;
			case 48:
				xorKeyFirst = 47;
				break;
			case 49:
				xorKeyFirst = 185;
				break;
			case 50:
				xorKeyFirst = 195;
				break;
			case 51:
				xorKeyFirst = 227;
				break;
			case 52:
				xorKeyFirst = 66;
				break;
			case 53:
				xorKeyFirst = 92;
				break;
			case 54:
				xorKeyFirst = 220;
				break;
			case 55:
				xorKeyFirst = 23;
				break;
			case 56:
				xorKeyFirst = 239;
				break;
			case 57:
				xorKeyFirst = 182;
				break;
			case 58:
				xorKeyFirst = 89;
				break;
			case 59:
				xorKeyFirst = 233;
				break;
			case 60:
				xorKeyFirst = 111;
				break;
			case 61:
				xorKeyFirst = 127;
				break;
			case 62:
				xorKeyFirst = 186;
				break;
			case 63:
				xorKeyFirst = 117;
				break;
			case 64:
				xorKeyFirst = 57;
				break;
			case 65:
				xorKeyFirst = 212;
				break;
			case 66:
				xorKeyFirst = 119;
				break;
			case 67:
				xorKeyFirst = 140;
				break;
			case 68:
				xorKeyFirst = 193;
				break;
			case 69:
				xorKeyFirst = 238;
				break;
			case 70:
				xorKeyFirst = 12;
				break;
			case 71:
				xorKeyFirst = 199;
				break;
			case 72:
				xorKeyFirst = 98;
				break;
			case 73:
				xorKeyFirst = 158;
				break;
			case 74:
				xorKeyFirst = 11;
				break;
			case 75:
				xorKeyFirst = 15;
				break;
			case 76:
				xorKeyFirst = 205;
				break;
			case 77:
				xorKeyFirst = 33;
				break;
			case 78:
				xorKeyFirst = 118;
				break;
			case 79:
				xorKeyFirst = 125;
				break;
			case 80:
				xorKeyFirst = 246;
				break;
			case 81:
				xorKeyFirst = 245;
				break;
			case 82:
				xorKeyFirst = 87;
				break;
			case 83:
				xorKeyFirst = 164;
				break;
			case 84:
				xorKeyFirst = 137;
				break;
			case 85:
				xorKeyFirst = 64;
				break;
			case 86:
				xorKeyFirst = 188;
				break;
			case 87:
				xorKeyFirst = 25;
				break;
			case 88:
				xorKeyFirst = 198;
				break;
			case 89:
				xorKeyFirst = 221;
				break;
			case 90:
				xorKeyFirst = 183;
				break;
			case 91:
				xorKeyFirst = 235;
				break;
			case 92:
				xorKeyFirst = 241;
				break;
			case 93:
				xorKeyFirst = 3;
				break;
			case 94:
				xorKeyFirst = 149;
				break;
			case 95:
				xorKeyFirst = 114;
				break;
			case 96:
				xorKeyFirst = 27;
				break;
			case 97:
				xorKeyFirst = 74;
				break;
			case 98:
				xorKeyFirst = 93;
				break;
			case 99:
				xorKeyFirst = 52;
				break;
			case 100:
				xorKeyFirst = 187;
				break;
			case 101:
				xorKeyFirst = 189;
				break;
			case 102:
				xorKeyFirst = 99;
				break;
			case 103:
				xorKeyFirst = 201;
				break;
			case 104:
				xorKeyFirst = 35;
				break;
			case 105:
				xorKeyFirst = 31;
				break;
			case 106:
				xorKeyFirst = 26;
				break;
			case 107:
				xorKeyFirst = 143;
				break;
			case 108:
				xorKeyFirst = 78;
				break;
			case 109:
				xorKeyFirst = 207;
				break;
			case 110:
				xorKeyFirst = 162;
				break;
			case 111:
				xorKeyFirst = 51;
				break;
			case 112:
				xorKeyFirst = 21;
				break;
			case 113:
				xorKeyFirst = 67;
				break;
			case 114:
				xorKeyFirst = 88;
				break;
			case 115:
				xorKeyFirst = 222;
				break;
			case 116:
				xorKeyFirst = 101;
				break;
			case 117:
				xorKeyFirst = 132;
				break;
			case 118:
				xorKeyFirst = 85;
				break;
			case 119:
				xorKeyFirst = 56;
				break;
			case 120:
				xorKeyFirst = 249;
				break;
			case 121:
				xorKeyFirst = 139;
				break;
			case 122:
				xorKeyFirst = 163;
				break;
			case 123:
				xorKeyFirst = 94;
				break;
			case 124:
				xorKeyFirst = 224;
				break;
			case 125:
				xorKeyFirst = 73;
				break;
			case 126:
				xorKeyFirst = 124;
				break;
			case 127:
				xorKeyFirst = 147;
				break;
			case 128:
				xorKeyFirst = 136;
				break;
			case 129:
				xorKeyFirst = 216;
				break;
			case 130:
				xorKeyFirst = 129;
				break;
			case 131:
				xorKeyFirst = 128;
				break;
			case 132:
				xorKeyFirst = 10;
				break;
			case 133:
				xorKeyFirst = 240;
				break;
			case 134:
				xorKeyFirst = 145;
				break;
			case 135:
				xorKeyFirst = 123;
				break;
			case 136:
				xorKeyFirst = 244;
				break;
			case 137:
				xorKeyFirst = 96;
				break;
			case 138:
				xorKeyFirst = 28;
				break;
			case 139:
				xorKeyFirst = 176;
				break;
			case 140:
				xorKeyFirst = 61;
				break;
			case 141:
				xorKeyFirst = 209;
				break;
			case 142:
				xorKeyFirst = 113;
				break;
			case 143:
				xorKeyFirst = 39;
				break;
			case 144:
				xorKeyFirst = 116;
				break;
			case 145:
				xorKeyFirst = 173;
				break;
			case 146:
				xorKeyFirst = 171;
				break;
			case 147:
				xorKeyFirst = 242;
				break;
			case 148:
				xorKeyFirst = 172;
				break;
			case 149:
				xorKeyFirst = 226;
				break;
			case 150:
				xorKeyFirst = 184;
				break;
			case 151:
				xorKeyFirst = 106;
				break;
			case 152:
				xorKeyFirst = 55;
				break;
			case 153:
				xorKeyFirst = 151;
				break;
			case 154:
				xorKeyFirst = 168;
				break;
			case 155:
				xorKeyFirst = 142;
				break;
			case 156:
				xorKeyFirst = 122;
				break;
			case 157:
				xorKeyFirst = 49;
				break;
			case 158:
				xorKeyFirst = 14;
				break;
			case 159:
				xorKeyFirst = 120;
				break;
			case 160:
				xorKeyFirst = 81;
				break;
			case 161:
				xorKeyFirst = 45;
				break;
			case 162:
				xorKeyFirst = 213;
				break;
			case 163:
				xorKeyFirst = 77;
				break;
			case 164:
				xorKeyFirst = 83;
				break;
			case 165:
				xorKeyFirst = 112;
				break;
			case 166:
				xorKeyFirst = 174;
				break;
			case 167:
				xorKeyFirst = 48;
				break;
			case 168:
				xorKeyFirst = 8;
				break;
			case 169:
				xorKeyFirst = 105;
				break;
			case 170:
				xorKeyFirst = 247;
				break;
			case 171:
				xorKeyFirst = 157;
				break;
			case 172:
				xorKeyFirst = 42;
				break;
			case 173:
				xorKeyFirst = 219;
				break;
			case 174:
				xorKeyFirst = 252;
				break;
			case 175:
				xorKeyFirst = 204;
				break;
			case 176:
				xorKeyFirst = 54;
				break;
			case 177:
				xorKeyFirst = 169;
				break;
			case 178:
				xorKeyFirst = 237;
				break;
			case 179:
				xorKeyFirst = 13;
				break;
			case 180:
				xorKeyFirst = 104;
				break;
			case 181:
				xorKeyFirst = 253;
				break;
			case 182:
				xorKeyFirst = 181;
				break;
			case 183:
				xorKeyFirst = 214;
				break;
			case 184:
				xorKeyFirst = 30;
				break;
			case 185:
				xorKeyFirst = 192;
				break;
			case 186:
				xorKeyFirst = 138;
				break;
			case 187:
				xorKeyFirst = 115;
				break;
			case 188:
				xorKeyFirst = 160;
				break;
			case 189:
				xorKeyFirst = 154;
				break;
			case 190:
				xorKeyFirst = 46;
				break;
			case 191:
				xorKeyFirst = 1;
				break;
			case 192:
				xorKeyFirst = 121;
				break;
			case 193:
				xorKeyFirst = 97;
				break;
			case 194:
				xorKeyFirst = 167;
				break;
			case 195:
				xorKeyFirst = 197;
				break;
			case 196:
				xorKeyFirst = 152;
				break;
			case 197:
				xorKeyFirst = 236;
				break;
			case 198:
				xorKeyFirst = 59;
				break;
			case 199:
				xorKeyFirst = 161;
				break;
			case 200:
				xorKeyFirst = 203;
				break;
			case 201:
				xorKeyFirst = 108;
				break;
			case 202:
				xorKeyFirst = 150;
				break;
			case 203:
				xorKeyFirst = 84;
				break;
			case 204:
				xorKeyFirst = 251;
				break;
			case 205:
				xorKeyFirst = 148;
				break;
			case 206:
				xorKeyFirst = 43;
				break;
			case 207:
				xorKeyFirst = 65;
				break;
			case 208:
				xorKeyFirst = 69;
				break;
			case 209:
				xorKeyFirst = 200;
				break;
			case 210:
				xorKeyFirst = 217;
				break;
			case 211:
				xorKeyFirst = 155;
				break;
			case 212:
				xorKeyFirst = 95;
				break;
			case 213:
				xorKeyFirst = 196;
				break;
			case 214:
				xorKeyFirst = 153;
				break;
			case 215:
				xorKeyFirst = 131;
				break;
			case 216:
				xorKeyFirst = 135;
				break;
			case 217:
				xorKeyFirst = 41;
				break;
			case 218:
				xorKeyFirst = 76;
				break;
			case 219:
				xorKeyFirst = 86;
				break;
			case 220:
				xorKeyFirst = 202;
				break;
			case 221:
				xorKeyFirst = 229;
				break;
			case 222:
				xorKeyFirst = 159;
				break;
			case 223:
				xorKeyFirst = 44;
				break;
			case 224:
				xorKeyFirst = 91;
				break;
			case 225:
				xorKeyFirst = 6;
				break;
			case 226:
				xorKeyFirst = 215;
				break;
			case 227:
				xorKeyFirst = 75;
				break;
			case 228:
				xorKeyFirst = 165;
				break;
			case 229:
				xorKeyFirst = 225;
				break;
			case 230:
				xorKeyFirst = 126;
				break;
			case 231:
				xorKeyFirst = 34;
				break;
			case 232:
				xorKeyFirst = 230;
				break;
			case 233:
				xorKeyFirst = 208;
				break;
			case 234:
				xorKeyFirst = 248;
				break;
			case 235:
				xorKeyFirst = 194;
				break;
			case 236:
				xorKeyFirst = 178;
				break;
			case 237:
				xorKeyFirst = 179;
				break;
			case 238:
				xorKeyFirst = 80;
				break;
			case 239:
				xorKeyFirst = 62;
				break;
			case 240:
				xorKeyFirst = 103;
				break;
			case 241:
				xorKeyFirst = 228;
				break;
			case 242:
				xorKeyFirst = 254;
				break;
			case 243:
				xorKeyFirst = 223;
				break;
			case 244:
				xorKeyFirst = 206;
				break;
			case 245:
				xorKeyFirst = 50;
				break;
			case 246:
				xorKeyFirst = 166;
				break;
			case 247:
				xorKeyFirst = 58;
				break;
			case 248:
				xorKeyFirst = 60;
				break;
			case 249:
				xorKeyFirst = 53;
				break;
			case 250:
				xorKeyFirst = 63;
				break;
			case 251:
				xorKeyFirst = 2;
				break;
			case 252:
				xorKeyFirst = 4;
				break;
			case 253:
				xorKeyFirst = 16;
				break;
			case 254:
				xorKeyFirst = 146;
				break;
			default:
				xorKeyFirst = 134;
				break;
			}
			int mixed = keyB ^ seed;
			int evenKey = (mixed & 0xff) - xorKeyFirst;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((mixed & 0xffff) >>> 8) - xorKeyFirst;
			if (oddKey < 0) {
				oddKey += 256;
			}
			for (int k = 0; k < chars.length; ++k) {
				final int n2 = k % 2;
				final char c = chars[k];
				if (n2 == 0) {
					chars[k] = (char) (c ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[k]) & 0xff;
				} else {
					chars[k] = (char) (c ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[k]) & 0xff;
				}
			}
			decodedStrings[groupIndex] = new String(chars).intern();
		}
		return decodedStrings[groupIndex];
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
