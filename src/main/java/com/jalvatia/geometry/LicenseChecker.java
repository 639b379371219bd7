package com.jalvatia.geometry;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * writes, checks and deletes key files at paths chosen by platform; name, version and base path
 * are read from system properties once, when the class loads
 */
public final class LicenseChecker
{
    private static String
    platformName = System.getProperty(new de.schlichtherle.a.a_2(new long[] { 5379689893053318458L, 484348716473599451L }).toString()),
    platformVersion = System.getProperty(new de.schlichtherle.a.a_2(new long[] { 5960977958343762294L, 8905860724932847036L, -4991525334840521444L }).toString()),
    basePath = System.getProperty(new de.schlichtherle.a.a_2(new long[] { -3877826439521992505L, 3532371655170094127L, 6230622421513412153L }).toString());

    /**
     * must match the whole of basePath; group 1, and for one platform group 2, are prefixed to the
     * stored path suffixes
     */
    private static Pattern pathPattern = Pattern.compile(new de.schlichtherle.a.a_2(new long[] { 8696670284126104730L, -1065602443505005876L, 2191667667959721878L, 91818957684518127L, 6415614114580337076L, -3739408293309768787L, -6072513554431956502L, -9020746379695511150L }).toString());

    private static String[]
            defaultPaths = { new de.schlichtherle.a.a_2(new long[] { 2492754892623688311L, 5300006340770144319L, 376838569565299880L, -1323406356073533357L, -3178816175204484399L }).toString(),
            new de.schlichtherle.a.a_2(new long[] { -2949283902229184044L, -2115229020383198193L, -2998956796748120036L, 5132278784511054030L, 7167917380161994279L, 4956619741461000803L }).toString(),
            new de.schlichtherle.a.a_2(new long[] { 265405615406791190L, 3638647797351551927L, -5624376108471328773L, 2190808392505678790L, -7839510123418570122L }).toString() };

    /**
     * used instead of defaultPaths when platformVersion starts with 10.7 or 10.8
     */
    private static String[]
                           pathsFor107 = { new de.schlichtherle.a.a_2(new long[] { -672254632093952252L, 3544825779164472662L, 3291778338052182420L, -7569831183178679732L }).toString(),
            new de.schlichtherle.a.a_2(new long[] { 6086236016051903043L, 1799890263794302097L, -8178627649829993625L, 4492292832790431591L }).toString(),
            new de.schlichtherle.a.a_2(new long[] { 163161367954766028L, 1046917175380160042L, -3474982350486237875L, -743610183040124779L }).toString() };

    private static String[]
                           pathsMatchedPrimary = { new de.schlichtherle.a.a_2(new long[] { 4686990064288243471L, 8713023222337076249L, 393700638467783248L, -1802431160187898044L, -654575278138759233L }).toString(),
            new de.schlichtherle.a.a_2(new long[] { -199401300681940427L, -8698805198132270770L, -3388324316773490345L, -1529680021300595986L, 8787192284916139623L }).toString(),
            new de.schlichtherle.a.a_2(new long[] { 808445700116045967L, 1955230060500784453L, 8779561667229024609L }).toString(),
            new de.schlichtherle.a.a_2(new long[] { -5319902664649795333L, -1449402375683798518L }).toString() };

    private static String[]
                           pathsMatchedSecondary = { new de.schlichtherle.a.a_2(new long[] { 4448312924116426085L, 3365303517468998860L, 7231953760420021457L, -5679942708882373261L }).toString(),
            new de.schlichtherle.a.a_2(new long[] { -8140426107828263122L, -3897549978629362563L, -2441378130888436973L, -8263993076293102255L }).toString(),
            new de.schlichtherle.a.a_2(new long[] { -2845032715787348575L, 3962342233811730498L, 1712740453936369223L }).toString() };

    /**
     * appended to every path when the backup flag is set
     */
    private static String backupSuffix = new de.schlichtherle.a.a_2(new long[] { 8596474709019011218L, 7136856554300615654L }).toString();

    static
    {
        // decoded but never used
        new de.schlichtherle.a.a_2(new long[] { -4886341649746740307L, -8593294448871066134L, -3422536138276222616L }).toString();
        new de.schlichtherle.a.a_2(new long[] { -2973593422126330639L, 2739295259098120880L, 5008314528929383305L }).toString();
        new de.schlichtherle.a.a_2(new long[] { -2324722914968881514L, 1470112056564867119L, 2979962615544284583L }).toString();
    }

    /**
     * command prefixes; runCommand appends the path in double quotes
     */
    private static String
    afterWriteCommand = new de.schlichtherle.a.a_2(new long[] { 5869911241031098253L, -1608767914978849177L, 3640622158949228478L }).toString(), 
    beforeDeleteCommand = new de.schlichtherle.a.a_2(new long[] { 5237439241277537714L, 6212936977769161660L, -7970790424023595313L }).toString();

    private static String errorPrefix = new de.schlichtherle.a.a_2(new long[] { -4446456216663936362L, -1985809299094190827L, 5326476686058928855L, 4627335939060265063L, 3399725364967630476L }).toString();
    /**
     * not cleared when a later call succeeds
     */
    private static String lastError;

    /**
     * writes the key files; the longs from a_2.a(debugTrigger) are the content of each file
     */
    public static boolean isInstalled(String debugTrigger)
    {
        return isInstalledAt(debugTrigger, false);
    }

    public static boolean isInstalledAt(String debugTrigger, boolean all)
    {
        String[] keyFilePaths = getCandidatePaths();
        // null means no path set applies here, so nothing is written
        if (keyFilePaths == null) {
            return false;
        }
        return writeKeyFiles(keyFilePaths, de.schlichtherle.a.a_2.a(debugTrigger), all);
    }

    /**
     * true when at least one candidate file exists, since checkFilesState is called with all true
     * and each false
     */
    public static boolean hasKeyFiles(boolean debugTrigger, boolean all)
    {
        String[] keyFilePaths = getCandidatePaths();

        if (keyFilePaths == null) {
            return false;
        }
        // on 10.7 and 10.8 the paths used for 10.6 are checked as well
        if ((platformVersion.startsWith("10.7")) ||
                (platformVersion.startsWith("10.8")))
        {
            boolean isInstalled = checkFilesState(keyFilePaths, true, false);

            // getCandidatePaths reads platformVersion, so it is set to 10.6 to get the second path
            // set; the field keeps that value for later calls
            platformVersion = "10.6";
            keyFilePaths = getCandidatePaths();

            // both path sets need at least one existing file
            if ((isInstalled) && (checkFilesState(keyFilePaths, true, false)))
            {
                return true;
            }

            return false;
        }

        return checkFilesState(keyFilePaths, true, false);
    }

    public static boolean isInstalled()
    {
        return isInstalled(false);
    }

    /**
     * deletes the key files, not a check
     */
    public static boolean isInstalled(boolean all)
    {
        String[] keyFilePaths = getCandidatePaths();

        if (keyFilePaths == null) {
            return false;
        }
        // on 10.7 and 10.8 the paths used for 10.6 are handled as well
        if ((platformVersion.startsWith("10.7")) ||
                (platformVersion.startsWith("10.8")))
        {
            boolean isInstalled = deleteKeyFiles(keyFilePaths, all);

            platformVersion = "10.6";
            keyFilePaths = getCandidatePaths();

            // if the first set fails, the short-circuit skips the second set
            if ((isInstalled) && (deleteKeyFiles(keyFilePaths, all)))
            {
                return true;
            }

            return false;
        }

        return deleteKeyFiles(keyFilePaths, all);
    }

    public static String getLastError()
    {
        return lastError;
    }

    /**
     * null when the platform name matches none of the known names or basePath does not match
     * pathPattern
     */
    private static String[] getCandidatePaths()
    {
        if (platformName.equals(new de.schlichtherle.a.a_2(new long[] { -2776706802440223646L, -2741193732943141286L }).toString()))
        {
            if ((platformVersion.startsWith("10.7")) ||
                    (platformVersion.startsWith("10.8")))
                return pathsFor107;
            return defaultPaths;
        }
        if ((platformName.equals(new de.schlichtherle.a.a_2(new long[] { 497058795899157390L, 4411258530298971989L, 5975536261402419308L }).toString())) ||
                (platformName.equals(new de.schlichtherle.a.a_2(new long[] { 7568433783813798022L, -7192474546383780570L, 3711937099924890487L }).toString())))
        {
            Matcher m = pathPattern.matcher(basePath);
            if (!m.matches())
                return null;
            String primary = m.group(1);

            // one path per secondary suffix, all prefixed with group 1
            String[] matchedPaths = new String[pathsMatchedSecondary.length];

            for (int i = 0; i < pathsMatchedSecondary.length; i++) {
                matchedPaths[i] = (primary + pathsMatchedSecondary[i]);
            }

            return matchedPaths;
        }
        if (platformName.equals(new de.schlichtherle.a.a_2(new long[] { 1796423653645477710L, -2605890723827889891L, 3802724907767880277L }).toString()))
        {
            Matcher m = pathPattern.matcher(basePath);
            if (!m.matches()) {
                return null;
            }
            String primary = m.group(1);
            String secondary = m.group(2);

            String[] matchedPaths = new String[pathsMatchedPrimary.length];

            // all but the last path use the first group, the last one the second group
            for (int i = 0; i < pathsMatchedPrimary.length - 1; i++) {
                matchedPaths[i] = (primary + pathsMatchedPrimary[i]);
            }
            // the last suffix alone takes group 2
            matchedPaths[(pathsMatchedPrimary.length - 1)] = (secondary + pathsMatchedPrimary[(pathsMatchedPrimary.length - 1)]);

            return matchedPaths;
        }
        if (platformName.contains(new de.schlichtherle.a.a_2(new long[] { 6644464778107088932L, -8446168700354389657L }).toString()))
        {
            return null;
        }

        return null;
    }

    /**
     * each file is overwritten with data as 8-byte big-endian longs; the first failure stops the
     * loop and files already written stay
     */
    private static boolean writeKeyFiles(String[] filenames, long[] data, boolean backup)
    {
        for (int i = 0; i < filenames.length; i++) {
            try
            {
                String filename = filenames[i];
                if (backup)
                    filename = filename + backupSuffix;
                File currentKeyFile = new File(filename);
                FileOutputStream fos = new FileOutputStream(currentKeyFile);
                DataOutputStream out = new DataOutputStream(fos);
                for (int j = 0; j < data.length; j++) {
                    out.writeLong(data[j]);
                }
                out.flush();
                fos.close();

                if (platformName.contains(new de.schlichtherle.a.a_2(new long[] { -7399460949842690635L, -6740605729584112057L }).toString()))
                {
                    int exitCode = runCommand(filenames[i], true);
                    // a nonzero exit aborts the remaining files
                    if (exitCode != 0) {
                        lastError = (errorPrefix + exitCode);
                        return false;
                    }
                }
            }
            catch (IOException e)
            {
                lastError = (new de.schlichtherle.a.a_2(new long[] { -6781847958803211093L, 7205633750491038005L, 4144883454016526335L, -2641439834280252201L }).toString() + e);
                return false;
            }
            finally {
                // runs for every file, including on early return
                System.gc();
            }
        }

        return true;
    }

    /**
     * blocks until the command ends; -101, -102 and -103 mark a launch IOException, a
     * SecurityException and an interruption
     */
    private static int runCommand(String path, boolean afterWrite)
    {
        try
        {
            Runtime rt = Runtime.getRuntime();
            Process proc;
            if (afterWrite)
                proc = rt.exec(afterWriteCommand + "\"" + path + "\"");
            else
                proc = rt.exec(beforeDeleteCommand + "\"" + path + "\"");
            // exitValue throws if the process has not terminated, so waitFor must come first
            proc.waitFor();
            return proc.exitValue();
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
            return -101;
        }
        catch (SecurityException se)
        {
            se.printStackTrace();
            return -102;
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }return -103;
    }

    /**
     * all picks whether an existing or a missing file counts as a match; each demands every file
     * match instead of one; an empty list gives each's value
     */
    private static boolean checkFilesState(String[] filenames, boolean all, boolean each)
    {
        boolean[] matchTest = new boolean[filenames.length];
        for (int i = 0; i < filenames.length; i++) {
            File currentKeyFile = new File(filenames[i]);
            boolean found = currentKeyFile.exists();

            if (all) {
                matchTest[i] = found;
            }
            else
            {
                matchTest[i] = !found;
            }
        }
        System.gc();

        // each: every file has to match; otherwise one matching file is enough
        for (int i = 0; i < matchTest.length; i++) {
            if (!matchTest[i])
            {
                if (each) {
                    return false;
                }
            } else {
                if (each) continue;
                return true;
            }
        }

        if (each) {
            return true;
        }
        return false;
    }

    /**
     * stops at the first failure; an empty list returns true
     */
    private static boolean deleteKeyFiles(String[] filenames, boolean backup)
    {
        boolean ok = true;
        String filename;
        for (int i = 0; (i < filenames.length) && 
                (ok); i++) {
            filename = filenames[i];
            if (backup) {
                filename = filename + backupSuffix;
            }
            if (platformName.contains(new de.schlichtherle.a.a_2(new long[] { -6773908963918360812L, -3783794814318511921L }).toString()))
            {
                int exitCode = runCommand(filename, false);
                if (exitCode != 0) {
                    lastError = (errorPrefix + exitCode);
                    return false;
                }
            }
            File currentKeyFile = new File(filename);
            // canWrite is false for a missing file, so a path that does not exist also fails the
            // delete
            if (!currentKeyFile.canWrite())
            {
                lastError = (new de.schlichtherle.a.a_2(new long[] { -1924806415033568686L, 2147234043224555461L }).toString() + filenames[i] + new de.schlichtherle.a.a_2(new long[] { 8760744242460410424L, -1138819997015996542L, -2885480266289890049L }).toString());
                return false;
            }
            try
            {
                ok = currentKeyFile.delete();
            }
            catch (SecurityException s)
            {
                lastError = (new de.schlichtherle.a.a_2(new long[] { 5831597539946739222L, -6622141759356961714L, 3955491715756137941L }).toString() + " " + filenames[i] + ":" + s);
                return false;
            }
            // ok false also ends the loop through its condition
            if (!ok)
            {
                lastError = (new de.schlichtherle.a.a_2(new long[] { -3852866198676514095L, 7410202319336246051L, 5227565840898443544L, 5596979441637072791L }).toString() + filenames[i]);
            }
        }

        return ok;
    }
}
