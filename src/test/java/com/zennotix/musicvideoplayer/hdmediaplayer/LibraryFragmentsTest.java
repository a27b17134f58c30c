/*
 * Exercises low-level helper classes by calling them directly under Robolectric, with no screen
 * involved. It covers a byte-string rope compared against the flat bytes it joins, and the XML,
 * folder-grouping, patch, stack-trace and key-parsing helpers in CommonUtils. It also covers a
 * component builder reused as a period tracker, bundle and callable helpers, a worker dispatch
 * runnable, an HTTP header reader, a submenu wrapper, a cursor filter and two Lottie asset
 * managers. Each test builds its own inputs; the shared state is the application context and the
 * FlagRegistry singleton, which one test overwrites. Asynchronous filtering is awaited by polling
 * the main looper.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.core.internal.view.SupportSubMenu;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.airbnb.lottie.LottieImageAsset;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.source.MediaSource.MediaPeriodId;
import com.google.android.exoplayer2.source.SinglePeriodTimeline;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.ListenableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.io.StringReader;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import app.core.AdComponent;
import app.core.AppInfoBundleWriter;
import app.core.ByteString;
import app.core.ClockSource;
import app.core.CommonUtils;
import app.core.ContextInfo;
import app.core.ContextInfoCallable;
import app.core.HmacKey;
import app.core.LeafByteString;
import app.core.LoggerFactory;
import app.core.ModuleBuilder;
import app.core.ParentComponent;
import app.core.ProtoSerializedKey;
import app.core.RopeByteString;
import app.core.SchedulerSource;
import app.core.TimerSource;
import app.core.UnpairedSurrogateException;
import app.work.DispatchRunnable;
import flags.FlagRegistry;
import headers.HeaderReader;
import menu.SubMenuWrapper;
import model.MediaFolder;
import model.VideoItem;
import okhttp3.Headers;
import okio.Buffer;
import patch.PatchException;
import support.PatchSource;

/** The library-level classes, each called directly as their library callers would. */
@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentsTest {
    /**
     * JUnit builds a new test instance for every test, so this is read again each time; the
     * worker, menu, adapter and Lottie checks all need it.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Wraps the UTF-8 bytes of s in one flat leaf, the building block the rope cases join.
     */
    private static LeafByteString leaf(String s) {
        return new LeafByteString(s.getBytes(UTF_8));
    }

    @Test
    public void ropeActsAsTheBytesItJoins() throws Exception {
        // 13 bytes: eight for "Hello, w", two for ö at indices 8 and 9, then three for "rld".
        byte[] all = "Hello, wörld".getBytes(UTF_8);
        // "ö" is two bytes; this split cuts it in half.
        ByteString rope = new RopeByteString(leaf("Hello, w"),
                new RopeByteString(new LeafByteString(Arrays.copyOfRange(all, 8, 9)), new LeafByteString(Arrays.copyOfRange(all, 9, all.length))));
        // The size is the sum of the leaves: 8 + 1 + 4 = 13.
        assertEquals(all.length, rope.size());
        // Index 9 lands at offset 0 of the last leaf, the second byte of ö, so byteAt has to
        // subtract the sizes of the leaves to its left.
        assertEquals(all[9], rope.byteAt(9));
        // An index equal to the size is already out of range; valid indices run from 0 to 12.
        assertThrows(IndexOutOfBoundsException.class, () -> rope.byteAt(all.length));
        // The range 5 to 11 touches all three leaves, so substring has to stitch pieces from each.
        assertArrayEquals(Arrays.copyOfRange(all, 5, 11), rope.substring(5, 11).toByteArray());
        byte[] target = new byte[6];
        // The bytes at source positions 6 to 10 must land in target[1] to target[5], leaving
        // target[0] untouched.
        rope.copyTo(6, 1, 5, target);
        assertArrayEquals(Arrays.copyOfRange(all, 6, 11), Arrays.copyOfRange(target, 1, 6));
        ByteArrayOutputStream iterated = new ByteArrayOutputStream();
        // Iteration walks the leaves in order and yields every byte once, including across the
        // split inside ö.
        for (Byte b : rope) {
            iterated.write(b);
        }
        assertArrayEquals(all, iterated.toByteArray());
        // The coded stream returns the same 13 bytes in order, then throws EOFException instead of
        // returning a sentinel.
        app.core.CodedInputStream stream = rope.newCodedInputStream();
        for (byte b : all) {
            assertEquals(b, stream.readRawByte());
        }
        assertThrows(EOFException.class, stream::readRawByte);

        ByteString flat = new LeafByteString(all);
        // Split as 3 + 3 + 7 bytes, a different tree over the same content.
        ByteString otherSplit = new RopeByteString(leaf("Hel"), new RopeByteString(leaf("lo,"), new LeafByteString(Arrays.copyOfRange(all, 6, all.length))));
        // Equality and hash depend on content only, not on how the rope is split or whether it is
        // flat.
        assertEquals(flat.hashCode(), rope.hashCode());
        assertTrue(rope.equals(flat) && flat.equals(rope) && rope.equals(otherSplit));
        assertEquals(rope.hashCode(), otherSplit.hashCode());
        // Same 13-byte length, differing only in the case of the last letter, so equality must
        // compare bytes and not just sizes.
        assertNotEquals(rope, new RopeByteString(leaf("Hello, w"), leaf("örlD")));
        assertEquals("Hello, wörld", rope.toString(UTF_8));
        // The rope decodes as valid UTF-8 even though ö spans two leaves; stopping after the first
        // byte of ö leaves a truncated sequence, which is invalid.
        assertTrue(rope.isValidUtf8());
        assertFalse(new RopeByteString(leaf("Hello, w"), new LeafByteString(Arrays.copyOfRange(all, 8, 9))).isValidUtf8());

        // The message carries the index and the length exactly as given.
        assertEquals("Unpaired surrogate at index 3 of 10", new UnpairedSurrogateException(3, 10).getMessage());
    }

    @Test
    public void commonUtilsHelpers() throws Exception {
        // A single self-closing element: the first next() yields its start tag and the second its
        // end tag.
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<a x=\"1\" y=\"2\"/>"));
        parser.next();
        assertTrue(CommonUtils.isStartTagNamed(parser, "a"));
        assertFalse(CommonUtils.isStartTagNamed(parser, "b"));
        assertEquals("2", CommonUtils.findAttributeValue(parser, "y"));
        // An attribute that is not present yields null.
        assertNull(CommonUtils.findAttributeValue(parser, "z"));
        parser.next();
        // On the end tag, isStartTagNamed is false even for the matching name.
        assertFalse(CommonUtils.isStartTagNamed(parser, "a"));

        // A folder whose path is a prefix of another's gets its own row; a missing one is named so.
        File root = Files.createTempDirectory("lib").toFile();
        File movies2 = new File(root, "Movies2"), movies = new File(root, "Movies");
        movies2.mkdir();
        movies.mkdir();
        ArrayList<VideoItem> videos = new ArrayList<>();
        // The videos are interleaved: a.mp4 and c.mp4 share Movies2 with b.mp4 between them, and
        // d.mp4 sits in a folder that was never created.
        for (String path : new String[] {movies2 + "/a.mp4", movies + "/b.mp4", movies2 + "/c.mp4", root + "/gone/d.mp4"}) {
            VideoItem v = new VideoItem();
            v.path = path;
            videos.add(v);
        }
        // Folders come out in order of first appearance, each holding its videos in input order,
        // so Movies2 is first with a and c.
        ArrayList<MediaFolder> folders = CommonUtils.groupByFolder(videos);
        assertEquals(3, folders.size());
        assertEquals("Movies2", folders.get(0).name);
        assertEquals(Arrays.asList(videos.get(0), videos.get(2)), folders.get(0).videos);
        assertEquals("Movies", folders.get(1).name);
        assertEquals(Collections.singletonList(videos.get(1)), folders.get(1).videos);
        // The folder that does not exist on disk comes last, under this fixed name as spelled.
        assertEquals("Unknow Folder", folders.get(2).name);
        // A null list is accepted and yields an empty result instead of throwing.
        assertTrue(CommonUtils.groupByFolder(null).isEmpty());

        // Literal "abc", then 4 bytes of the source from offset 2, then the end.
        byte[] patch = {(byte) 0xD1, (byte) 0xFF, (byte) 0xD1, (byte) 0xFF, 4, 3, 'a', 'b', 'c', (byte) 249, 0, 2, 4, 0};
        // A ten-byte source; offset 2 with length 4 selects "2345".
        byte[] source = "0123456789".getBytes(UTF_8);
        // Serves each copy request as a stream over the requested slice of source.
        PatchSource from = (offset, length) -> new ByteArrayInputStream(source, (int) offset, (int) length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The last argument is the expected output length: 3 literal bytes plus 4 copied bytes
        // gives 7.
        CommonUtils.applyPatch(from, new ByteArrayInputStream(patch), out, 7);
        assertEquals("abc2345", out.toString("UTF-8"));
        // Changing the first header byte makes applyPatch reject the patch with PatchException;
        // the byte is restored right after so the next case starts from a valid patch.
        patch[0] = 0;
        assertThrows(PatchException.class, () -> CommonUtils.applyPatch(from, new ByteArrayInputStream(patch), new ByteArrayOutputStream(), 7));
        patch[0] = (byte) 0xD1;
        // With an expected length of 6, the 7 bytes produced exceed it, and this is reported as an
        // IOException with this message.
        IOException overrun = assertThrows(IOException.class, () -> CommonUtils.applyPatch(from, new ByteArrayInputStream(patch), new ByteArrayOutputStream(), 6));
        assertEquals("Output length overrun", overrun.getMessage());

        // Twelve runs of A B, then C: ten runs stay.
        StackTraceElement a = new StackTraceElement("A", "a", "A.java", 1), b = new StackTraceElement("B", "b", "B.java", 2);
        // 24 alternating frames form twelve A,B pairs, followed by one C frame, 25 in all.
        StackTraceElement[] frames = new StackTraceElement[25];
        for (int i = 0; i < 24; i++) {
            frames[i] = i % 2 == 0 ? a : b;
        }
        frames[24] = new StackTraceElement("C", "c", "C.java", 3);
        // Expected result: 10 pairs (20 frames) plus C, so 21 frames, with C still last.
        StackTraceElement[] trimmed = CommonUtils.noopCallback.removeRepeatedFrames(frames);
        assertEquals(21, trimmed.length);
        assertEquals(frames[24], trimmed[20]);
        StackTraceElement[] plain = {a, b, frames[24]};
        // With no repetition, the same array instance comes back rather than a copy.
        assertSame(plain, CommonUtils.noopCallback.removeRepeatedFrames(plain));

        // version 0, params {hash 3 = SHA256, tag 16}, a 16-byte key; TINK prefix with id 42.
        byte[] proto = new byte[26];
        // The 26 bytes are the 10 header bytes copied here plus 16 key bytes.
        System.arraycopy(new byte[] {0x08, 0, 0x12, 4, 0x08, 3, 0x10, 16, 0x1A, 16}, 0, proto, 0, 10);
        String url = "type.googleapis.com/google.crypto.tink.HmacKey";
        // The last two ProtoSerializedKey arguments are 1 and 42; the 42 comes back as the id
        // requirement.
        HmacKey key = (HmacKey) CommonUtils.noopCallback.parseHmacKey(new ProtoSerializedKey(url, new LeafByteString(proto), 1, 42));
        assertEquals("SHA256", key.parameters.hashType);
        assertEquals(16, key.parameters.tagSize);
        assertEquals("TINK", key.parameters.variant);
        assertEquals(Integer.valueOf(42), key.idRequirement);
        // A type URL other than the HmacKey one is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> CommonUtils.noopCallback.parseHmacKey(new ProtoSerializedKey("x", new LeafByteString(proto), 1, 42)));
        proto[9] = 8; // an 8-byte key is too short
        // Truncating to 18 bytes keeps the 10 header bytes and 8 key bytes, which matches the
        // changed length field, so the rejection is about key size and not a malformed message.
        assertThrows(GeneralSecurityException.class, () -> CommonUtils.noopCallback.parseHmacKey(new ProtoSerializedKey(url, new LeafByteString(Arrays.copyOf(proto, 18)), 1, 42)));

        IOException failure = new IOException("x");
        // A plain value and null both pass without throwing; only a wrapped failure is rethrown.
        CommonUtils.throwIfFailure("value");
        CommonUtils.throwIfFailure(null);
        // The exception rethrown is the same instance that failureOf wrapped.
        assertSame(failure, assertThrows(IOException.class, () -> CommonUtils.throwIfFailure(CommonUtils.failureOf(failure))));

        assertEquals("", CommonUtils.noopEncoder.mapToEmptyString(new Exception()));
        boolean[] disposed = {false};
        // runDispose calls dispose on the object it is given, which the flag records.
        CommonUtils.noopDecoder.runDispose((app.core.Disposable) () -> disposed[0] = true);
        assertTrue(disposed[0]);
        // The codec flagged software-only scores 1.
        assertEquals(1, CommonUtils.noopResolver.scoreCodec(MediaCodecInfo.newInstance("OMX.google.h264.decoder", "video/avc", "video/avc", null, false, true, false, false, false)));
        // The hardware-accelerated codec scores 0.
        assertEquals(0, CommonUtils.noopResolver.scoreCodec(MediaCodecInfo.newInstance("OMX.qcom.video.decoder.avc", "video/avc", "video/avc", null, true, false, false, false, false)));
        // FlagRegistry.INSTANCE is a shared singleton; getDefaultConfig reads from it, and this
        // assignment remains after the test ends.
        FlagRegistry.INSTANCE.flags = new FlagRegistry.Flags("on");
        assertEquals("on", CommonUtils.noopHandler.getDefaultConfig());
    }

    @Test
    public void adBuilderPeriodTrackerAndSignals() throws Exception {
        // With no sources set, buildComponent fails, and the message names ClockSource.
        ModuleBuilder builder = new ModuleBuilder(new ParentComponent() {});
        IllegalStateException missing = assertThrows(IllegalStateException.class, builder::buildComponent);
        assertEquals("app.core.ClockSource must be set", missing.getMessage());
        builder.clockImpl = new ClockSource() {};
        builder.timerImpl = new TimerSource() {};
        builder.schedulerImpl = new SchedulerSource() {};
        LoggerFactory logger = new LoggerFactory() {};
        // setLoggerFactory returns the builder, so the call chains straight into buildComponent.
        AdComponent component = builder.setLoggerFactory(logger).buildComponent();
        // The component holds the exact instances the builder was given; parserFactory was never
        // set, so it stays null.
        assertSame(builder.config, component.parent);
        assertSame(builder.schedulerImpl, component.scheduler);
        assertSame(logger, component.loggerFactory);
        assertNull(component.parserFactory);

        // Periods still in the timeline map to it; one that left keeps its old timeline; unknown ones drop.
        ModuleBuilder tracker = new ModuleBuilder(new Timeline.Period());
        // The builder is reused with a Timeline.Period as its config: the MediaPeriodIds placed in
        // its fields are the periods tracked, and parserFactory receives the period-to-timeline
        // map. This one-period timeline contains playing through the uid of period 0.
        Timeline timeline = new SinglePeriodTimeline(1000, true, false, false, null, MediaItem.fromUri("file:///a.mp4"));
        MediaPeriodId playing = new MediaPeriodId(timeline.getUidOfPeriod(0));
        tracker.timerImpl = playing;
        // The uid of this period is in no timeline, so it never appears in the map.
        tracker.schedulerImpl = new MediaPeriodId("gone");
        tracker.clockImpl = playing;
        // playing is set as both timer and clock, yet the map holds it once.
        tracker.computeSelectedItems(timeline);
        assertEquals(ImmutableMap.of(playing, timeline), tracker.parserFactory);
        // Against the empty timeline playing is not found, so its earlier timeline is kept rather
        // than dropped.
        tracker.computeSelectedItems(Timeline.EMPTY);
        assertEquals(ImmutableMap.of(playing, timeline), tracker.parserFactory);
        // Listing playing a third time through loggerFactory still yields a single entry.
        tracker.loggerFactory = ImmutableList.of(playing);
        tracker.computeSelectedItems(timeline);
        assertEquals(ImmutableMap.of(playing, timeline), tracker.parserFactory);

        ApplicationInfo info = new ApplicationInfo();
        info.packageName = "com.example.player";
        PackageInfo pkg = new PackageInfo();
        pkg.versionCode = 7;
        pkg.versionName = "1.2";
        AppInfoBundleWriter writer = new AppInfoBundleWriter(info, pkg);
        Bundle bundle = new Bundle();
        // The value returned by toInfoBundle is unwrapped with get(), then writes the package
        // name, version code and version name under the keys pn, vc and vnm.
        writer.toInfoBundle().get().writeToBundle(bundle);
        assertEquals("com.example.player", bundle.getString("pn"));
        assertEquals(7, bundle.getInt("vc"));
        assertEquals("1.2", bundle.getString("vnm"));
        Bundle bare = new Bundle();
        // Without a PackageInfo, only the package name is written.
        new AppInfoBundleWriter(info, null).writeToBundle(bare);
        assertEquals(Collections.singleton("pn"), bare.keySet());

        // Both tags come back as -1.
        ContextInfo context = (ContextInfo) ContextInfoCallable.INSTANCE.call();
        assertEquals(-1, context.tagForChildDirectedTreatment);
        assertEquals(-1, context.tagForUnderAgeOfConsent);
    }

    /**
     * A fresh worker with a random id, empty input and no tags; the lambda ignores every runnable
     * handed to it, and the remaining collaborators are null.
     */
    private ConstraintTrackingWorker worker() {
        return new ConstraintTrackingWorker(app, new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, r -> { }, null, null, null, null));
    }

    @Test
    public void dispatchRunnableKinds() throws Exception {
        // Kind 0: the worker's future follows the delegate's, or asks for a retry once constraints are unmet.
        ConstraintTrackingWorker met = worker();
        // startWork runs first, so the worker's result future exists before the runnable links it
        // to inner.
        ListenableFuture<ListenableWorker.Result> metResult = met.startWork();
        SettableFuture<ListenableWorker.Result> inner = SettableFuture.create();
        new DispatchRunnable(0, met, inner).run();
        // Until inner completes, the worker's future stays pending.
        assertFalse(metResult.isDone());
        inner.set(ListenableWorker.Result.success());
        assertEquals(ListenableWorker.Result.success(), metResult.get());
        ConstraintTrackingWorker unmet = worker();
        ListenableFuture<ListenableWorker.Result> unmetResult = unmet.startWork();
        // Once constraints are reported unmet before the runnable runs, the result is retry, even
        // though the delegate's future is never completed.
        unmet.onAllConstraintsNotMet(Collections.singletonList("id"));
        new DispatchRunnable(0, unmet, SettableFuture.create()).run();
        assertEquals(ListenableWorker.Result.retry(), unmetResult.get());

        // Kind 1: the listener hears that video was disabled, with the counters.
        DecoderCounters counters = new DecoderCounters();
        DecoderCounters[] heard = {null};
        // The listener receives the very counters instance passed to the runnable.
        new DispatchRunnable(1, new VideoRendererEventListener() {
            @Override
            public void onVideoDisabled(DecoderCounters c) {
                heard[0] = c;
            }
        }, counters).run();
        assertSame(counters, heard[0]);

        // Other kinds: run, then complete the future, or fail it with what the task threw.
        boolean[] ran = {false};
        SettableFuture<Object> done = SettableFuture.create();
        // The cast gives the lambda a functional-interface type; after run, the future is complete
        // and holds null.
        new DispatchRunnable(2, (Runnable) () -> ran[0] = true, done).run();
        assertTrue(ran[0] && done.isDone());
        assertNull(done.get());
        IllegalStateException boom = new IllegalStateException("boom");
        SettableFuture<Object> failed = SettableFuture.create();
        new DispatchRunnable(2, (Runnable) () -> {
            throw boom;
        }, failed).run();
        // The thrown exception becomes the future's failure, and get() surfaces it as the cause of
        // ExecutionException.
        assertSame(boom, assertThrows(ExecutionException.class, failed::get).getCause());
    }

    @Test
    public void headerReaderReadsUpToTheEmptyLine() throws Exception {
        // Lines end in CRLF or a bare LF; the blank line ends the header block, and the body must
        // be left unread in the buffer.
        Buffer source = new Buffer().writeUtf8("Host: example.com\r\nX-Time:12:30\nno colon\n:lead\n\nbody");
        Headers headers = new HeaderReader(source).readHeaders();
        // A name ends at the first colon, so X-Time keeps 12:30 intact. A line with no colon gets
        // an empty name and the whole line as its value, and a leading colon gives an empty name
        // with the rest as value.
        assertEquals(Arrays.asList("Host", "X-Time", "", ""), Arrays.asList(headers.name(0), headers.name(1), headers.name(2), headers.name(3)));
        assertEquals(Arrays.asList("example.com", "12:30", "no colon", "lead"), Arrays.asList(headers.value(0), headers.value(1), headers.value(2), headers.value(3)));
        assertEquals("body", source.readUtf8());

        // The 256 KiB budget covers the whole block, not each line.
        char[] half = new char[140_000];
        Arrays.fill(half, 'v');
        // Each line is 2 + 140,000 + 1 = 140,003 bytes.
        String line = "X:" + new String(half) + "\n";
        // Two lines plus the blank line total 280,007 bytes, over the 262,144-byte budget, so
        // reading fails with EOFException.
        assertThrows(EOFException.class, () -> new HeaderReader(new Buffer().writeUtf8(line + line + "\n")).readHeaders());
        // A single line stays under the budget and yields one header.
        assertEquals(1, new HeaderReader(new Buffer().writeUtf8(line + "\n")).readHeaders().size());
    }

    // Filters as a search box does: the query on the filter thread, the result on the main looper.
    private static int filterCount(Filter filter, String constraint) throws InterruptedException {
        // -1 means no result yet; the listener overwrites it with the count.
        int[] count = {-1};
        filter.filter(constraint, c -> count[0] = c);
        // Up to 500 polls 10 ms apart, about 5 seconds; idling the main looper delivers the posted
        // result, and -1 is returned if it never arrives.
        for (int i = 0; i < 500 && count[0] < 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return count[0];
    }

    @Test
    public void menusCursorFilterAndLottieAssets() throws Exception {
        MenuBuilder menu = new MenuBuilder(app);
        SubMenuBuilder sub = (SubMenuBuilder) menu.addSubMenu("Sort");
        // The proxy forwards every SupportSubMenu call to sub reflectively, so whatever the
        // wrapper does shows up on the real submenu.
        SupportSubMenu support = (SupportSubMenu) Proxy.newProxyInstance(SupportSubMenu.class.getClassLoader(),
                new Class<?>[] {SupportSubMenu.class}, (proxy, method, args) -> method.invoke(sub, args));
        SubMenuWrapper wrapper = new SubMenuWrapper(app, support);
        // Setters return the wrapper itself, so calls can chain.
        assertSame(wrapper, wrapper.setHeaderTitle("Sort by"));
        assertEquals("Sort by", sub.getHeaderTitle());
        ColorDrawable icon = new ColorDrawable();
        assertSame(wrapper, wrapper.setIcon(icon));
        // getItem exposes the submenu's own item, which addSubMenu titled Sort.
        assertSame(icon, wrapper.getItem().getIcon());
        assertEquals("Sort", wrapper.getItem().getTitle());
        wrapper.add("Name");
        assertEquals("Name", sub.getItem(0).getTitle());

        // The filter queries through its adapter and hands it the new cursor; a failing query yields nothing.
        MatrixCursor first = new MatrixCursor(new String[] {"_id", "name"});
        first.addRow(new Object[] {1, "apple"});
        MatrixCursor found = new MatrixCursor(new String[] {"_id", "name"});
        found.addRow(new Object[] {2, "banana"});
        // A minimal adapter: a one-line layout, no binding, and each row converts to its name
        // column at index 1.
        class Suggestions extends cursoradapter.ResourceCursorAdapter {
            Suggestions() {
                super(app, android.R.layout.simple_list_item_1);
            }

            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                // inflater and layout are fields of the base adapter, filled from the layout id
                // given to its constructor.
                return inflater.inflate(layout, parent, false);
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
            }

            @Override
            public CharSequence convertToString(Cursor cursor) {
                return cursor.getString(1);
            }
        }
        Suggestions adapter = new Suggestions();
        // The adapter starts on first, so the later swap to found can be observed.
        adapter.changeCursor(first);
        // The provider throws for an empty query and otherwise returns found.
        adapter.setFilterQueryProvider(q -> {
            if (q.length() == 0) {
                throw new IllegalStateException("no query");
            }
            return found;
        });
        cursoradapter.CursorFilter filter = new cursoradapter.CursorFilter(adapter);
        // One matching row; the filter also installs found as the adapter's cursor.
        assertEquals(1, filterCount(filter, "ban"));
        assertSame(found, adapter.getCursor());
        // Moves off the before-first position so that column 1 can be read.
        found.moveToFirst();
        assertEquals("banana", filter.convertResultToString(found));
        // With a null constraint the provider fails, the count is 0 and the adapter keeps found.
        assertEquals(0, filterCount(filter, null));
        assertSame(found, adapter.getCursor());

        View host = new View(app);
        lottieassets.FontAssetManager fonts = new lottieassets.FontAssetManager(host);
        assertSame(app.getAssets(), fonts.d);
        assertEquals(".ttf", fonts.e);
        LottieImageAsset asset = new LottieImageAsset(2, 2, "image_0", "img_0.png", "");
        Map<String, LottieImageAsset> assets = new HashMap<>();
        assets.put("image_0", asset);
        lottieassets.ImageAssetManager images = new lottieassets.ImageAssetManager(host, "images", null, assets);
        // A folder name given without a trailing slash gets one appended.
        assertEquals("images/", images.imagesFolder);
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // updateBitmap stores the bitmap on the asset held in the shared map under its id.
        images.updateBitmap("image_0", bitmap);
        assertSame(bitmap, asset.getBitmap());
        // Without a host view, the manager has no context and keeps no assets, even though a map
        // was passed.
        lottieassets.ImageAssetManager detached = new lottieassets.ImageAssetManager(null, "", null, assets);
        assertTrue(detached.imageAssets.isEmpty());
        assertNull(detached.context);
        assertNull(new lottieassets.FontAssetManager(null).d);
    }
}
