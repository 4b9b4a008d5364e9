/*
 * Tests that text from .txt, .doc and .docx files reaches the script editors by three routes: the
 * system document picker, a file shared to ActivityDocOperate by ACTION_VIEW, and
 * FileUtil.readWord called directly. Helpers write fixture bytes into the app's files directory,
 * build a one-paragraph .docx with Apache POI, or load a bundled .doc from the test classpath.
 * pick drives the import menu and answers the picker request with a file URI. Because the content
 * arrives asynchronously, each test then polls with Phone.waitFor until the editor or callback
 * shows a result.
 */
package com.dorvalia.prompterdark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.prompterdark.util.FileUtil;
import com.dorvalia.prompterdark.util.PermissionUtil;
import com.dorvalia.prompterdark.view.activity.ActivityDocOperate;
import com.dorvalia.prompterdark.view.activity.MainActivity;
import com.dorvalia.prompterdark.weight.MainTabBtn;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;

/**
 * Importing .txt, .doc and .docx files, and FileUtil's reading rules.
 */
public class ImportTest extends AppTest {

    /**
     * Runs before each test. It makes the emulated external storage report mounted and grants the
     * permissions listed in PermissionUtil.cardPermission through grant.
     */
    @Before
    public void storage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        grant(PermissionUtil.cardPermission);
    }

    private static File file(String name, byte[] bytes) throws Exception {
        File file = new File(Phone.app().getFilesDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /**
     * Builds a .docx in memory with one paragraph holding one run of text. try-with-resources
     * closes the document and the stream only after the bytes have been copied out.
     */
    private static byte[] docx(String text) throws Exception {
        try (XWPFDocument document = new XWPFDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            document.createParagraph().createRun().setText(text);
            document.write(out);
            return out.toByteArray();
        }
    }

    /**
     * getResourceAsStream returns null when /files/speech.doc is not on the test classpath, so a
     * missing fixture fails here with a NullPointerException.
     */
    private static byte[] doc() throws Exception {
        try (InputStream in = ImportTest.class.getResourceAsStream("/files/speech.doc")) {
            return in.readAllBytes();
        }
    }

    /** Picks "选择文档" in the import menu and answers the system picker with this file. */
    private static void pick(Activity activity, View importButton, File file) throws Exception {
        // Phone.idle lets the menu dialog show before dialog() looks it up.
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out yet.
        importButton.performClick();
        Phone.idle();
        RecyclerView menu = dialog().findViewById(R.id.rvMenu);
        menu.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvMenu).performClick();
        // The click must have started an activity for result. The assertion pins that request to
        // ACTION_OPEN_DOCUMENT.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        // Sends RESULT_OK back to the activity with the file's URI as the result data, as the
        // system picker would.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void aPickedTextFileIsAppendedInTheEditor() throws Exception {
        // ActivityDocOperate reads its mode from an inner Bundle stored under BUNDLE.
        // DOC_OPERATE_ADD opens it for a new script.
        Bundle bundle = new Bundle();
        bundle.putInt(Constant.IntentKeys.DOC_TYPE_OPERATE, Constant.Define.DOC_OPERATE_ADD);
        ActivityDocOperate add = phone.launch(ActivityDocOperate.class,
                new Intent(Phone.app(), ActivityDocOperate.class).putExtra(Constant.IntentKeys.BUNDLE, bundle));
        EditText content = add.findViewById(R.id.edContent);
        // Filling the editor first shows that importing appends to the existing text rather than
        // replacing it.
        content.setText("开头");

        pick(add, add.findViewById(R.id.vImport), file("notes.txt", "第一段\n第二段".getBytes("UTF-8")));
        // The wait ends once the text is longer than the two characters of "开头". The file's text
        // is then joined to it by a newline, and the file's own line break is kept.
        Phone.waitFor(() -> content.getText().length() > 2);
        assertEquals("开头\n第一段\n第二段", content.getText().toString());
    }

    @Test
    public void aWordFileSharedFromAnotherAppOpensInTheEditor() throws Exception {
        // Robolectric's content resolver shadow serves the registered stream for this content URI,
        // so the .docx can be read with no provider behind it.
        Uri shared = Uri.parse("content://com.example.files/share/访谈稿.docx");
        shadowOf(Phone.app().getContentResolver()).registerInputStream(shared, new ByteArrayInputStream(docx("共享来的访谈稿")));
        Intent view = new Intent(Intent.ACTION_VIEW, shared);
        ActivityDocOperate operate = phone.launch(ActivityDocOperate.class, view.setClass(Phone.app(), ActivityDocOperate.class));
        EditText content = operate.findViewById(R.id.edContent);

        Phone.waitFor(() -> content.getText().length() > 0);
        assertEquals("共享来的访谈稿", content.getText().toString());
    }

    @Test
    public void theWriteTabImportsAPickedDocFile() throws Exception {
        MainActivity main = phone.launch(MainActivity.class);
        MainTabBtn tab = main.findViewById(R.id.mt3);
        tab.performClick();
        Phone.idle();
        // The third tab hosts the write fragment, and its views are reached through the fragment
        // that the tab holds.
        View write = tab.getmFragment().requireView();
        EditText content = write.findViewById(R.id.et_fw_content);

        pick(main, write.findViewById(R.id.ll_fw_doc), file("speech.doc", doc()));
        Phone.waitFor(() -> content.getText().length() > 0);
        assertEquals("春季发布会开场台词\n各位来宾大家好", content.getText().toString());
    }

    /**
     * Turns readWord's two callbacks into one return value. A one-element array is used because
     * the anonymous class can only capture effectively final locals. A successful read stores the
     * text and an error stores Boolean.FALSE, so null still means that no answer has come yet.
     */
    private static Object read(String path) throws Exception {
        Object[] result = {null};
        FileUtil.readWord(Phone.app(), path, new FileUtil.IReadWord() {
            @Override
            public void onSuccess(String content) {
                result[0] = content;
            }

            @Override
            public void onError() {
                result[0] = Boolean.FALSE;
            }
        });
        Phone.waitFor(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void fileUtilReadsEachTypeAndFailsOnMissingOrOtherFiles() throws Exception {
        // The same text encoded as UTF-8 and as GBK must read back equal. An upper-case .TXT
        // extension is accepted as well.
        assertEquals("提词", read(file("utf8.txt", "提词".getBytes("UTF-8")).getPath()));
        assertEquals("提词", read(file("gbk.TXT", "提词".getBytes(Charset.forName("GBK"))).getPath()));
        assertEquals("各位来宾大家好", ((String) read(file("a.doc", doc()).getPath())).split("\n")[1]);
        assertEquals("稿件", read(file("b.docx", docx("稿件")).getPath()));
        // A path with no file behind it, a .pdf file, and a .docx that is not a valid archive must
        // each reach onError.
        assertEquals(Boolean.FALSE, read(new File(Phone.app().getFilesDir(), "gone.txt").getPath()));
        assertEquals(Boolean.FALSE, read(file("c.pdf", "%PDF".getBytes("UTF-8")).getPath()));
        assertEquals(Boolean.FALSE, read(file("broken.docx", "not a zip".getBytes("UTF-8")).getPath()));

        Uri missing = Uri.parse("content://com.example.files/none.txt");
        // For a content URI with no registered stream, getFileFromUri returns null.
        assertNull(FileUtil.getFileFromUri(Phone.app(), missing));
    }
}
