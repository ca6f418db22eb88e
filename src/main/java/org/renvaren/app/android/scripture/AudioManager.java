/*
 * A singleton that must get setProject before any other call, since every method reads the stored
 * context or project. readAsset reads assets line by line as UTF-8 and returns null on failure, so
 * callers skip parsing; book lines go to UsfmSerializer and timing lines to TimingListParser.
 * reset fills in the about text and renders the glossary, and saveBook builds one USFM string from
 * the book's stored lines and writes it to shared storage.
 */
package org.renvaren.app.android.scripture;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.renvaren.app.android.common.util.FileUtils;
import org.renvaren.app.android.scripture.audio.ChapterFragment;
import org.renvaren.app.bible.model.Book;
import org.renvaren.app.bible.model.Chapter;
import org.renvaren.app.bible.model.Project;
import org.renvaren.app.bible.model.Section;
import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.mapping.HtmlRenderer;
import org.renvaren.app.parsing.TimingListParser;
import org.renvaren.app.parsing.markers.UsfmSerializer;
import org.renvaren.app.style.css.Options;

/**
 * Loads the project's data from the assets: books from books/, timing files from timings/,
 * audio from audio/, the about text from the file the project names. Edited books are saved to
 * the editor-folder.
 */
public enum AudioManager
{
	INSTANCE;

	private Context context;
	private Project project;

	public void setProject(Context context, Project project)
	{
		this.context = context;
		this.project = project;
	}

	public void loadBook(Book book)
	{
		// The asset name is the book's long title, the same name saveBook writes under.
		List<String> lines = readAsset("books/" + book.getLongTitle());
		if (lines != null)
			new UsfmSerializer().replaceBook(lines, book);
	}

	/**
	 * Reads the section's timing file, named by its label, the first time only.
	 */
	public void prepareSection(Section section)
	{
		// A section with no label has no timing file, and one that already has ranges is not
		// parsed again.
		if (section.hasLabel() && !section.hasRanges())
		{
			List<String> lines = readAsset("timings/" + section.getLabel());
			if (lines != null)
				new TimingListParser().parseLines(lines, section);
		}
	}

	public String getAssetPath(String filename)
	{
		return "audio/" + filename;
	}

	/**
	 * Writes the book as USFM, one marker to a line, into the editor-folder.
	 */
	public void saveBook(Book book)
	{
		// The folder is the storage root joined with the editor-folder setting; a setting of edits
		// gives the storage path plus /edits.
		String folder = FileUtils.getStoragePath() + "/" + project.getStore().getSettings().getValue("editor-folder");
		// The \id line comes first, then the header, title, introduction and chapter lines, in
		// that order.
		StringBuilder usfm = new StringBuilder("\\id " + book.getBookId() + "\n");
		ChapterFragment.appendUsfm(book.getHeaderLines(), usfm);
		ChapterFragment.appendUsfm(book.getTitleLines(), usfm);
		ChapterFragment.appendUsfm(book.getIntroduction().getLines(), usfm);
		for (Chapter chapter : book.getChapters())
			ChapterFragment.appendUsfm(chapter.getLines(), usfm);
		// The result of creating the folder is not checked, so a failure shows up as an
		// IOException when the file is opened below.
		FileUtils.createDirectory(folder);
		try
		{
			// The file is written as UTF-8, the same encoding readAsset decodes with.
			Writer writer = new OutputStreamWriter(new FileOutputStream(new File(folder, book.getLongTitle())), "UTF-8");
			writer.write(usfm.toString());
			writer.close();
		}
		catch (IOException e)
		{
			// A failed save is only logged; the caller is not told.
			Log.e("AudioManager", "Cannot save " + book.getLongTitle(), e);
		}
	}

	/**
	 * Loads what the project still lacks: the about text from its file, and the glossary, whose
	 * entries are recorded when its pages are rendered, so that chapters can link to them.
	 */
	public void reset()
	{
		Options about = project.getAbout();
		// The label holds the loaded text, so the file is read only while the label is empty and a
		// file name is given.
		if (StringUtils.isEmpty(about.getLabel()) && StringUtils.isNotEmpty(about.getValue()))
		{
			List<String> lines = readAsset(about.getValue());
			if (lines != null)
				about.setLabel(String.join("\n", lines));
		}
		Book glossary = (project.getFirstVolume() != null ? project.getFirstVolume().getGlossary() : null);
		// A missing entry 0 is taken to mean the glossary is still empty, so the book is loaded
		// and rendered only then.
		if (glossary != null && project.getGlossary().getEntry(0) == null)
		{
			loadBook(glossary);
			HtmlRenderer renderer = new HtmlRenderer(project);
			for (Chapter chapter : glossary.getChapters())
				renderer.renderSection(glossary, chapter);
		}
	}

	/**
	 * The asset's lines, or null when it cannot be read.
	 */
	private List<String> readAsset(String path)
	{
		List<String> lines = new ArrayList<String>();
		try
		{
			// Any IOException, including a missing asset, stops the read and makes the result null
			// instead of a partial list.
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(path), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null)
				lines.add(line);
			reader.close();
		}
		catch (IOException e)
		{
			Log.e("AudioManager", "Cannot read " + path, e);
			return null;
		}
		return lines;
	}
}
