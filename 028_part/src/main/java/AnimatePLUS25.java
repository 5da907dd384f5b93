/*
 * Plays a frame animation in an applet, with a transition effect, sound, link and timing set for
 * each frame from applet parameters. start() launches a thread that enters run(), which reads
 * every parameter either directly or, when ONETAG is given, from one star-delimited string through
 * extractParam. Once the frame count is known it sizes the per-frame arrays with setArrays, fills
 * them, then loops over frames. Each transition routine draws into the off-screen buffer through
 * bufferG at the shared index fi and calls repaint. paint only copies that buffer, and the mouse
 * handlers read the same fi to play sounds, follow links or resume a suspended thread.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.net.URL;
import java.util.StringTokenizer;

/**
 * Implements Runnable so start() can hand this object to its own thread; every per-frame array
 * below is indexed from 0 to framecount-1.
 */
public class AnimatePLUS25 extends Applet implements Runnable {

  // tunable parameters
  boolean tag = false;
  /**
   * Per-frame settings, one slot per frame, all allocated together in setArrays.
   */
  Color [] bgcolors, bordercolors;
  Image background, foreground, frameimage, bufferI;
  Image [] frames;
  /**
   * fi is the current frame index, shared by the animation thread and the mouse handlers; cycles
   * of 0 means loop forever.
   */
  int framecount, fi, width, height, cycles,
       bordersizes[], transitionrates[], transitionsteps[], pauses[],
       xpositions[], ypositions[];
  /**
   * onetag keeps the ONETAG value with a closing star; dummypipes holds one pipe per frame and is
   * appended to each list parameter.
   */
  String framedir, onetag, soundactivations[], targets[], transitions[], 
       translist[], dummypipes, sounddir, transitionlist;
  URL urldef, urls[];
  AudioClip [] sounds;
  Thread woohoo;
  Graphics bufferG;
  /**
   * Tracker ids: -3 background, -2 foreground, -1 frame sheet, and 0 upward for each frame by its
   * index.
   */
  MediaTracker mt;

  public void init() {
  }

  public void run() {
    mt = new MediaTracker(this);
    // Size is read once, so the buffer and every transition use the applet size at the moment the
    // thread starts.
    width = size().width;
    height = size().height;
    framecount = 0; fi = 0;
    bufferI = createImage(width, height);
    bufferG = bufferI.getGraphics();
    // refuse to run unless proper copyright tag is included
    String copyreference = getParameter("COPYRIGHT");
    String docreference = getParameter("DOCUMENTATION");
    // Both checks need an exact string match; on a mismatch stop() stops this same thread and
    // clears woohoo.
    if (copyreference == null || !copyreference.equals("AnimatePLUS applet, Copyright 1996 Sample Applet Works, all rights reserved.")) {
      stop();
    }
    if (docreference == null || !docreference.equals("Documentation found at: http://www.applet-docs.example/cafe/")) {
      stop();
    }

    // check for lazy user tag
    String onetagsub = getParameter("ONETAG");
    // The added star closes the last name=value pair so extractParam can find its end; the value
    // must itself begin with a star for the first pair to match.
    if (onetagsub != null) {
      tag = true;
      onetag = onetagsub+"*";
    } else {
      tag = false;
    }

    // load background image (optional)
    String backname = (tag) ? extractParam("BACKGROUND"):getParameter("BACKGROUND");
    try {
      // If the URL cannot be built, the exception is ignored and background stays null, so
      // paintBackground draws only the colour.
      background = getImage(new URL(getDocumentBase(), backname));
    } catch (Exception e) {}
    if (background != null) mt.addImage(background, -3);

    // get number of cycles
    String cyclescount = (tag) ? extractParam("CYCLES"):getParameter("CYCLES");
    // A non-numeric value throws here and ends run; an absent value gives 0, which loops forever.
    cycles = (cyclescount != null) ? Integer.parseInt(cyclescount):0;
    // load foreground image (optional)
    String foreground_temp = (tag) ? extractParam("FOREGROUND"):getParameter("FOREGROUND");
    try {
      foreground = getImage(new URL(getDocumentBase(), foreground_temp));
    } catch (Exception e) {}
    if (foreground != null) mt.addImage(foreground, -2);
    // get framedir (optional)
    String framedirtemp = (tag) ? extractParam("FRAMEDIR"):getParameter("FRAMEDIR");
    // Joined by plain concatenation, so FRAMEDIR "img/" with frame "a.gif" gives "img/a.gif".
    framedir = (framedirtemp != null) ? framedirtemp:"";
    // get transitionlist (optional)
    String tempDTLLC = (tag) ? extractParam("TRANSITIONLIST"):getParameter("TRANSITIONLIST");
    // Pool of transitions that a frame marked "random" draws from.
    transitionlist = (tempDTLLC!=null)?tempDTLLC:"slidein(r)|slideout(r)|shutter|scroll(r)";
    StringTokenizer st2 = new StringTokenizer(transitionlist, "|");
    int count = st2.countTokens();
    translist = new String [count];
    for (int a=0;a<count;a++) {
      translist[a] = st2.nextToken().trim();
    }
    // get frameimage (optional)
    String frameimagetmp = (tag) ? extractParam("FRAMEIMAGE"):getParameter("FRAMEIMAGE");
    try {
      frameimage = (frameimagetmp != null) ? getImage(new URL(getDocumentBase(), frameimagetmp)):null;
    } catch (Exception e) {}
    if (frameimage != null) mt.addImage(frameimage, -1);
    // get soundir (optional)
    String soundirTMP = (tag) ? extractParam("SOUNDDIR"):getParameter("SOUNDDIR");
    sounddir = (soundirTMP!=null) ? soundirTMP:"";
    if (frameimage != null) {
      // check to make sure frame image is loaded & continue
      if (!mt.checkID(-1)) {
        // The sheet is loaded fully before any frames are cut from it.
        try { mt.waitForID(-1); } catch (InterruptedException ie) {}
      }
      // get framecuts from parent frameimage
      String framecuts = (tag) ? extractParam("FRAMECUTS"):getParameter("FRAMECUTS");
      // FRAMECUTS lists one "x,y,w,h" entry per frame, separated by pipes; the number of entries
      // sets framecount.
      StringTokenizer st = new StringTokenizer(framecuts, "|");
      framecount = st.countTokens();
      // Must run after framecount is known and before any per-frame array is written.
      setArrays();
      for (int a=0;a<framecount;a++) {
        String token = st.nextToken().trim();
        StringTokenizer st2a = new StringTokenizer(token, ",");
        int fx = Integer.parseInt(st2a.nextToken().trim());
        int fy = Integer.parseInt(st2a.nextToken().trim());
        int fw = Integer.parseInt(st2a.nextToken().trim());
        int fh = Integer.parseInt(st2a.nextToken().trim());
        System.out.println("FRAME #"+a+": x="+fx+", y="+fy+", w="+fw+", h="+fh);
        // For example "10,0,40,30" crops a 40 by 30 region whose top-left corner is at (10,0) on
        // the sheet.
        frames[a] = createImage(new FilteredImageSource(frameimage.getSource(), new CropImageFilter(fx, fy, fw, fh)));
        // The tracker id equals the frame index, so the main loop can wait for exactly frame fi.
        mt.addImage(frames[a], a);
      }
    } else {
      // load animation frames
      String frames_temp = (tag) ? extractParam("FRAMES"):getParameter("FRAMES");
      StringTokenizer st = new StringTokenizer(frames_temp, "|");
      framecount = st.countTokens();
      setArrays();
      for (int a=0;a<framecount;a++) {
        try {
          // Each name is prefixed with framedir and resolved against the document base; if that
          // fails, this slot stays unset.
          frames[a] = getImage(new URL(getDocumentBase(), framedir+st.nextToken()));
        } catch (Exception e) {}
        mt.addImage(frames[a], a);
      }
    }
    dummypipes = "";
    // Appending these pipes ensures prePipe always finds a pipe, even when a list is shorter than
    // framecount. Missing entries come out empty and fall back to the previous frame: with 3
    // frames, PAUSES "200" becomes "200|||" and yields 200, 200, 200.
    for (int a=0;a<framecount;a++) dummypipes += "|";
    // get array of background colors (optional)
    String bgcolorparam = (tag) ? extractParam("BGCOLORS"):getParameter("BGCOLORS");
    if (bgcolorparam == null) {
      for (int a=0;a<framecount;a++) bgcolors[a] = Color.lightGray;
    } else {
      String pipedbgcolorparam = bgcolorparam+dummypipes;
      for (int a=0;a<framecount;a++) {
        // Entries are "r,g,b". With 3 frames, "255,0,0||0,0,255" gives red, red (copied from the
        // previous frame), then blue.
        if (a==0) bgcolors[a] = !prePipe(pipedbgcolorparam).equals("") ? new Color(rValue(prePipe(pipedbgcolorparam)), gValue(prePipe(pipedbgcolorparam)), bValue(prePipe(pipedbgcolorparam))):Color.lightGray;
        else bgcolors[a] = !prePipe(pipedbgcolorparam).equals("") ? new Color(rValue(prePipe(pipedbgcolorparam)), gValue(prePipe(pipedbgcolorparam)), bValue(prePipe(pipedbgcolorparam))):bgcolors[a-1];
        pipedbgcolorparam = postPipe(pipedbgcolorparam);
      }
    }
    // get array of border colors (optional)
    String bordercolorparam = (tag) ? extractParam("BORDERCOLORS"):getParameter("BORDERCOLORS");
    if (bordercolorparam == null) {
      for (int a=0;a<framecount;a++) bordercolors[a] = Color.black;
    } else {
      String pipedbordercolorparam = bordercolorparam+dummypipes;
      for (int a=0;a<framecount;a++) {
        if (a==0) bordercolors[a] = !prePipe(pipedbordercolorparam).equals("") ? new Color(rValue(prePipe(pipedbordercolorparam)), gValue(prePipe(pipedbordercolorparam)), bValue(prePipe(pipedbordercolorparam))):Color.black;
        else bordercolors[a] = !prePipe(pipedbordercolorparam).equals("") ? new Color(rValue(prePipe(pipedbordercolorparam)), gValue(prePipe(pipedbordercolorparam)), bValue(prePipe(pipedbordercolorparam))):bordercolors[a-1];
        pipedbordercolorparam = postPipe(pipedbordercolorparam);
      }
    }
    // get array of border widths (optional)
    String borderparam = (tag) ? extractParam("BORDERSIZES"):getParameter("BORDERSIZES");
    if (borderparam == null) {
      for (int a=0;a<framecount;a++) {
        bordersizes[a] = 0;
      }
    } else {
      String pipedborderparam = borderparam+dummypipes;
      for (int a=0;a<framecount;a++) {
        // An entry is a ring count for paintForeground; an empty first entry gives no border.
        if (a==0) bordersizes[a] = !prePipe(pipedborderparam).equals("") ? Integer.parseInt(prePipe(pipedborderparam)):0;
        else bordersizes[a] = !prePipe(pipedborderparam).equals("") ? Integer.parseInt(prePipe(pipedborderparam)):bordersizes[a-1];
        pipedborderparam = postPipe(pipedborderparam);
      }
    }
    // get array of pauses (optional)
    String pausesparam = (tag) ? extractParam("PAUSES"):getParameter("PAUSES");
    if (pausesparam == null) {
      for (int a=0;a<framecount;a++) {
        pauses[a] = 100;
      }
    } else {
      String pipedpausesparam = pausesparam+dummypipes;
      for (int a=0;a<framecount;a++) {
        // An empty first entry falls back to 100 ms, the same value used when the parameter is
        // absent.
        if (!prePipe(pipedpausesparam).equals("")) pauses[a] = Integer.parseInt(prePipe(pipedpausesparam));
        else pauses[a] = (a==0) ? 100:pauses[a-1];
        pipedpausesparam = postPipe(pipedpausesparam);
      }
    }
    // get array of frame positions (optional)
    String posparam = (tag) ? extractParam("POSITIONS"):getParameter("POSITIONS");
    if (posparam == null) {
      for (int a=0;a<framecount;a++) {
        ypositions[a] = xpositions[a] = 0;
      }
    } else {
      String pipedposparam = posparam+dummypipes;
      for (int a=0;a<framecount;a++) {
        // Each part is absolute, "+n" or "-n" relative to the previous frame (relative to 0 on
        // frame 0), or "x" to keep the previous value. An empty entry means "x,x". For example
        // "10,5|+3,x|-20,0" gives (10,5), (13,5), (-7,0).
        String chunk = !prePipe(pipedposparam).equals("") ? prePipe(pipedposparam):"x,x";
        String xchunk = preComma(chunk); String ychunk = postComma(chunk);
        if (xchunk.equals("x")) xpositions[a] = (a==0) ? 0:xpositions[a-1];
        else if (xchunk.startsWith("-")) xpositions[a] = (a==0) ? -Integer.parseInt(xchunk.substring(1)):xpositions[a-1]-Integer.parseInt(xchunk.substring(1));
        else if (xchunk.startsWith("+")) xpositions[a] = (a==0) ? Integer.parseInt(xchunk.substring(1)):xpositions[a-1]+Integer.parseInt(xchunk.substring(1));
        else xpositions[a] = Integer.parseInt(xchunk);
        if (ychunk.equals("x")) ypositions[a] = (a==0) ? 0:ypositions[a-1];
        else if (ychunk.startsWith("-")) ypositions[a] = (a==0) ? -Integer.parseInt(ychunk.substring(1)):ypositions[a-1]-Integer.parseInt(ychunk.substring(1));
        else if (ychunk.startsWith("+")) ypositions[a] = (a==0) ? Integer.parseInt(ychunk.substring(1)):ypositions[a-1]+Integer.parseInt(ychunk.substring(1));
        else ypositions[a] = Integer.parseInt(ychunk);
        pipedposparam = postPipe(pipedposparam);
      }
    }

    // get array of sounds (optional)
    String sparam = (tag) ? extractParam("SOUNDS"):getParameter("SOUNDS");
    if (sparam == null) {
      for (int a=0;a<framecount;a++) sounds[a] = null;
    } else {
      String ss = sparam+dummypipes;
      for (int a=0;a<framecount;a++) {
        try {
          // Names are prefixed with sounddir; the entry "null" gives that frame no sound. A failed
          // load leaves the slot null, because the array is new.
          if (!prePipe(ss).equals("")) sounds[a] = prePipe(ss).equals("null") ? null:getAudioClip(new URL(getDocumentBase(), sounddir+prePipe(ss)));
          else sounds[a] = a==0 ? null:sounds[a-1];
        } catch (Exception e) {}
        ss = postPipe(ss);
      }
    }
    // get array of sound activations (optional)
    String saparam = (tag) ? extractParam("SOUNDACTIVATIONS"):getParameter("SOUNDACTIVATIONS");
    if (saparam == null) {
      for (int a=0;a<framecount;a++) soundactivations[a] = "enter";
    } else {
      // Values used later are "auto" (play when the frame is shown), "enter" (play on mouse entry)
      // and "click" (play on click); the comparisons are case-sensitive.
      String sa = saparam+dummypipes.toLowerCase();
      for (int a=0;a<framecount;a++) {
        if (a==0) soundactivations[a] = !prePipe(sa).equals("") ? prePipe(sa):"enter";
        else soundactivations[a] = !prePipe(sa).equals("") ? prePipe(sa):soundactivations[a-1];
        sa = postPipe(sa);
      }
    }
    // get array of targets (optional)
    String targetparam = (tag) ? extractParam("TARGETS"):getParameter("TARGETS");
    if (targetparam == null) {
      for (int a=0;a<framecount;a++) targets[a] = null;
    } else {
      String t = targetparam+dummypipes;
      for (int a=0;a<framecount;a++) {
        // A null target makes mouseDown open the link without naming a window.
        if (a==0) targets[a] = !prePipe(t).equals("") ? prePipe(t):null;
        else targets[a] = !prePipe(t).equals("") ? prePipe(t):targets[a-1];
        t = postPipe(t);
      }
    }
    // get array of transition types (optional)
    String transparam = (tag) ? extractParam("TRANSITIONS"):getParameter("TRANSITIONS");
    if (transparam == null) {
      for (int a=0;a<framecount;a++) transitions[a] = "overwrite";
    } else {
      // Recognised names are overwrite, shutter, random, and shrink, expand, slidein, slideout,
      // scroll and squish with a direction in parentheses. A name that matches none of these skips
      // the effect, and the frame is simply drawn after the branches.
      String tr = transparam+dummypipes.toLowerCase();
      for (int a=0;a<framecount;a++) {
        if (a==0) transitions[a] = !prePipe(tr).equals("") ? prePipe(tr):"overwrite";
        else transitions[a] = !prePipe(tr).equals("") ? prePipe(tr):transitions[a-1];
        tr = postPipe(tr);
      }
    }
    // get array of transition rates (optional)
    String transrateparam = (tag) ? extractParam("TRANSITIONRATES"):getParameter("TRANSITIONRATES");
    if (transrateparam == null) {
      for (int a=0;a<framecount;a++) transitionrates[a] = 100;
    } else {
      String tr = transrateparam+dummypipes;
      for (int a=0;a<framecount;a++) {
        // An empty first entry gives 0 here, unlike the 100 used when the parameter is absent.
        if (a==0) transitionrates[a] = !prePipe(tr).equals("") ? Integer.parseInt(prePipe(tr)):0;
        else transitionrates[a] = !prePipe(tr).equals("") ? Integer.parseInt(prePipe(tr)):transitionrates[a-1];
        tr = postPipe(tr);
      }
    }
    // get array of transition increments (optional)
    String transstepparam = (tag) ? extractParam("TRANSITIONSTEPS"):getParameter("TRANSITIONSTEPS");
    if (transstepparam == null) {
      for (int a=0;a<framecount;a++) transitionsteps[a] = 10;
    } else {
      String ti = transstepparam+dummypipes;
      for (int a=0;a<framecount;a++) {
        // An empty first entry gives 0 steps, so every transition loop for that frame runs zero
        // times.
        if (a==0) transitionsteps[a] = !prePipe(ti).equals("") ? Integer.parseInt(prePipe(ti)):0;
        else transitionsteps[a] = !prePipe(ti).equals("") ? Integer.parseInt(prePipe(ti)):transitionsteps[a-1];
        ti = postPipe(ti);
      }
    }
    // get array of urls (optional)
    try {
      // Link used by frames that have no URLS entry.
      urldef = new URL("http://www.applet-docs.example/cafe/AnimatePLUS/");
    } catch (Exception e) {}
    String urlparam = (tag) ? extractParam("URLS"):getParameter("URLS");
    if (urlparam == null) {
      for (int a=0;a<framecount;a++) urls[a] = urldef;
    } else {
      String p = urlparam+dummypipes;
      for (int a=0;a<framecount;a++) {
        try {
          // The entry "null" turns off the link for that frame; relative entries resolve against
          // the document base.
          if (!prePipe(p).equals("")) urls[a] = prePipe(p).equals("null") ? null:new URL(getDocumentBase(), prePipe(p));
          else urls[a] = a==0 ? urldef:urls[a-1];
        } catch (Exception e) {}
        p = postPipe(p);
      }
    }
    
    // start animating; zero cycles loops forever
    int loopct, loopinc; 
    // With cycles 0, b never advances, so the loop never ends. Otherwise it shows
    // cycles*framecount frames; for example 2 cycles of 3 frames shows 6. If framecount is 0, the
    // loop does not run.
    if (cycles == 0) { loopinc = 0; loopct = 1; } else { loopinc=1; loopct = cycles; }
    for (int b=0;b<loopct*framecount;b+=loopinc) {
      if (!mt.checkID(fi)) {
        // Blocks until the image for frame fi has loaded.
        try { mt.waitForID(fi); } catch (InterruptedException ie) {}
      }
      if (soundactivations[fi].equals("auto") && sounds[fi] != null) sounds[fi].play();

      // "random" picks one entry of translist with equal chance each time the frame comes up.
      String usestype = transitions[fi].equals("random") ? translist[(int)(Math.random()*translist.length)]:transitions[fi];

      if (usestype.equals("overwrite")) {
        paintBackground(bufferG);
        bufferG.drawImage(frames[fi], xpositions[fi], ypositions[fi], this);
        paintForeground(bufferG);
        repaint();

      } else if (usestype.equals("shutter")) {
        // Index of the previous frame with wrap-around: for fi 0 and 4 frames this gives 3.
        int distancefromfi = (fi-1+framecount)%framecount;

        paintBackground(bufferG);
        bufferG.drawImage(frames[distancefromfi], xpositions[distancefromfi], ypositions[distancefromfi], this);
        // First pass closes border rings inward over the previous frame. For a 200x100 applet with
        // 10 steps, min/2 is 50, so 5, 10, … 50 rings are drawn, the division coming after the
        // multiply.
        for (int i=0;i<transitionsteps[fi];i++) {
          if (foreground != null) bufferG.drawImage(foreground, 0, 0, this);
          bufferG.setColor(bordercolors[fi]);
          int jwidth = Math.min(width, height)/2*(i+1)/transitionsteps[fi];
          for (int z=0;z<jwidth;z++) bufferG.drawRect(z, z, width-2*z-1, height-2*z-1);
          try { Thread.sleep(transitionrates[fi]); } catch (Exception e) {}
          repaint();
        }

        // Second pass reopens the rings over the new frame, from 50 rings down to 5 in the same
        // example.
        for (int i=0;i<transitionsteps[fi];i++) {
          paintBackground(bufferG);
          bufferG.drawImage(frames[fi], xpositions[fi], ypositions[fi], this);
          if (foreground != null) bufferG.drawImage(foreground, 0, 0, this);
          bufferG.setColor(bordercolors[fi]);
          int jwidth = Math.min(width, height)/2*(transitionsteps[fi]-i)/transitionsteps[fi];
          for (int z=0;z<jwidth;z++) bufferG.drawRect(z, z, width-2*z-1, height-2*z-1);
          try { Thread.sleep(transitionrates[fi]); } catch (Exception e) {}
          repaint();
        }

        paintBackground(bufferG);
        bufferG.drawImage(frames[fi], xpositions[fi], ypositions[fi], this);
        paintForeground(bufferG);
        try { Thread.sleep(transitionrates[fi]); } catch (Exception e) {}
        repaint();

      } else if (usestype.startsWith("shrink")) {

        // Text between the parentheses is the direction, so the name must carry them. "r" picks 1
        // to 9. Directions 1 to 8 anchor at the top-left, top-centre, top-right, right-middle,
        // bottom-right, bottom-centre, bottom-left and left-middle; anything else, including 9,
        // anchors at the centre.
        String dir = usestype.substring(usestype.indexOf("(")+1, usestype.lastIndexOf(")"));
        if (dir.startsWith("r")) dir = String.valueOf((int)(Math.random()*9.0+1.0));
        if (dir.equals("1")) shrink(0.0, 0.0);
        else if (dir.equals("2")) shrink(0.5, 0.0);
        else if (dir.equals("3")) shrink(1.0, 0.0);
        else if (dir.equals("4")) shrink(1.0, 0.5);
        else if (dir.equals("5")) shrink(1.0, 1.0);
        else if (dir.equals("6")) shrink(0.5, 1.0);
        else if (dir.equals("7")) shrink(0.0, 1.0);
        else if (dir.equals("8")) shrink(0.0, 0.5);
        else shrink(0.5, 0.5);

      } else if (usestype.startsWith("expand")) {

        String dir = usestype.substring(usestype.indexOf("(")+1, usestype.lastIndexOf(")"));
        if (dir.startsWith("r")) dir = String.valueOf((int)(Math.random()*9.0+1.0));
        if (dir.equals("1")) expand(0.0, 0.0);
        else if (dir.equals("2")) expand(0.5, 0.0);
        else if (dir.equals("3")) expand(1.0, 0.0);
        else if (dir.equals("4")) expand(1.0, 0.5);
        else if (dir.equals("5")) expand(1.0, 1.0);
        else if (dir.equals("6")) expand(0.5, 1.0);
        else if (dir.equals("7")) expand(0.0, 1.0);
        else if (dir.equals("8")) expand(0.0, 0.5);
        else expand(0.5, 0.5);

      } else if (usestype.startsWith("slidein")) {

        String dir = usestype.substring(usestype.indexOf("(")+1, usestype.lastIndexOf(")"));
        // Direction names the side or corner the frame enters from, going clockwise from 1 at the
        // top-left to 8 at the left; "r" picks 1 to 8.
        if (dir.startsWith("r")) dir = String.valueOf((int)(Math.random()*8.0+1.0));
        if (dir.equals("1")) slideIn(-width, -height, 1, 1);
        else if (dir.equals("2")) slideIn(0, -height, 0, 1);
        else if (dir.equals("3")) slideIn(width, -height, -1, 1);
        else if (dir.equals("4")) slideIn(width, 0, -1, 0);
        else if (dir.equals("5")) slideIn(width, height, -1, -1);
        else if (dir.equals("6")) slideIn(0, height, 0, -1);
        else if (dir.equals("7")) slideIn(-width, height, 1, -1);
        else slideIn(-width, 0, 1, 0);

      } else if (usestype.startsWith("slideout")) {

        String dir = usestype.substring(usestype.indexOf("(")+1, usestype.lastIndexOf(")"));
        if (dir.startsWith("r")) dir = String.valueOf((int)(Math.random()*8.0+1.0));
        if (dir.equals("1")) slideOut(-1, -1);
        else if (dir.equals("2")) slideOut(0, -1);
        else if (dir.equals("3")) slideOut(1, -1);
        else if (dir.equals("4")) slideOut(1, 0);
        else if (dir.equals("5")) slideOut(1, 1);
        else if (dir.equals("6")) slideOut(0, 1);
        else if (dir.equals("7")) slideOut(-1, 1);
        else slideOut(-1, 0);

      } else if (usestype.startsWith("scroll")) {

        String dir = usestype.substring(usestype.indexOf("(")+1, usestype.lastIndexOf(")"));
        // "r" yields 2, 4, 6 or 8: 2 moves down, 4 left, 6 up, and any other value moves right.
        if (dir.startsWith("r")) dir = String.valueOf((int)(Math.random()*4.0+1.0)*2);
        if (dir.equals("2")) scroll(0, 1);
        else if (dir.equals("4")) scroll(-1, 0);
        else if (dir.equals("6")) scroll(0, -1);
        else scroll(1, 0);

      } else if (usestype.startsWith("squish")) {

        String dir = usestype.substring(usestype.indexOf("(")+1, usestype.lastIndexOf(")"));
        // "r" picks 1 or 2; 2 squeezes the old frame to the bottom, and any other value squeezes
        // it to the top.
        if (dir.startsWith("r")) dir = String.valueOf((int)(Math.random()*2.0+1.0));
        if (dir.equals("2")) squish(0, 1); else squish(0, -1);

      }

      // Whatever transition ran, the settled frame is drawn cleanly before the pause.
      paintBackground(bufferG);
      bufferG.drawImage(frames[fi], xpositions[fi], ypositions[fi], this);
      paintForeground(bufferG);
      repaint();
      // A positive pause sleeps that many milliseconds. Zero or a negative value suspends the
      // thread: mouseDown resumes it for -1 and mouseEnter for -2, and the handlers check no other
      // values.
      if (pauses[fi]>0) {
        try { Thread.sleep(pauses[fi]); } catch (Exception e) {}
      } else woohoo.suspend();
      // Advances with wrap-around, so the frame after the last is frame 0.
      fi = (fi+1)%framecount;
    }
  }

  /**
   * Shrinks the previous frame over the new one toward an anchor given as fractions of the applet
   * size. With width 200 and 4 steps, the width goes 200, 150, 100, 50; an xdirection of 1.0
   * shifts it by 200 minus that width, so it shrinks toward the right edge.
   */
  public void shrink(double xdirection, double ydirection) {
    for (int i=0;i<transitionsteps[fi];i++) {
      int distancefromfi = (fi-1+framecount)%framecount;
      int jwidth = width*(transitionsteps[fi]-i)/transitionsteps[fi];
      int jheight = height*(transitionsteps[fi]-i)/transitionsteps[fi];
      int jxpos = (int)(xpositions[distancefromfi]+xdirection*(width-jwidth));
      int jypos = (int)(ypositions[distancefromfi]+ydirection*(height-jheight));
      paintBackground(bufferG);
      bufferG.drawImage(frames[fi], xpositions[fi], ypositions[fi], this);
      bufferG.drawImage(frames[distancefromfi], jxpos, jypos, jwidth, jheight, this);
      paintForeground(bufferG);
      try { Thread.sleep(transitionrates[fi]); } catch (Exception e) {}
      repaint();
    }
  }

  /**
   * Grows the new frame over the previous one from an anchor. With 4 steps and width 200, widths
   * are 50, 100, 150, 200, and the last step fills the applet.
   */
  public void expand(double xdirection, double ydirection) {
    for (int i=0;i<transitionsteps[fi];i++) {
      int distancefromfi = (fi-1+framecount)%framecount;
      int jwidth = width*(i+1)/transitionsteps[fi];
      int jheight = height*(i+1)/transitionsteps[fi];
      int jxpos = (int)(xpositions[fi]+xdirection*(width-jwidth));
      int jypos = (int)(ypositions[fi]+ydirection*(height-jheight));
      paintBackground(bufferG);
      bufferG.drawImage(frames[distancefromfi], xpositions[distancefromfi], ypositions[distancefromfi], this);
      bufferG.drawImage(frames[fi], jxpos, jypos, jwidth, jheight, this);
      paintForeground(bufferG);
      try { Thread.sleep(transitionrates[fi]); } catch (Exception e) {}
      repaint();
    }
  }

  /**
   * Vertical only in this class, since run always passes xdirection 0. With height 100 and 4
   * steps, the old frame's height goes 75, 50, 25, 0 and the new frame takes the remainder.
   */
  public void squish(int xdirection, int ydirection) {
    for (int i=0;i<transitionsteps[fi];i++) {
      int distancefromfi = (fi-1+framecount)%framecount;
      // d* sizes belong to the outgoing frame, f* sizes to the incoming one
      int fwidth, dwidth, dheight, fheight;
      if (xdirection==0) {
        dwidth = fwidth = width;
        dheight = height*(transitionsteps[fi]-i-1)/transitionsteps[fi];
        fheight = height-dheight;
      } else {
        dheight = fheight = height;
        dwidth = width*(transitionsteps[fi]-i-1)/transitionsteps[fi];
        fwidth = width-dwidth;
      }
      // Only the side that moves away from the top or left edge adds its frame offset; the other
      // side is placed at 0.
      int fxpos = (xdirection == -1) ? xpositions[fi]+width-fwidth:0;
      int dxpos = (xdirection == 1) ? xpositions[distancefromfi]+width-dwidth:0;
      int fypos = (ydirection == -1) ? ypositions[fi]+height-fheight:0;
      int dypos = (ydirection == 1) ? ypositions[distancefromfi]+height-dheight:0;
      paintBackground(bufferG);
      bufferG.drawImage(frames[distancefromfi], dxpos, dypos, dwidth, dheight, this);
      bufferG.drawImage(frames[fi], fxpos, fypos, fwidth, fheight, this);
      paintForeground(bufferG);
      try { Thread.sleep(transitionrates[fi]); } catch (Exception e) {}
      repaint();
    }
  }

  /**
   * Both frames move together by (i+1)/steps of the applet size, with the new frame one full size
   * behind. Rightward with width 200 and 4 steps: the new frame's x goes -150 to 0 and the old
   * frame's x goes 50 to 200.
   */
  public void scroll(int xdirection, int ydirection) {
    for (int i=0;i<transitionsteps[fi];i++) {
      int distancefromfi = (fi-1+framecount)%framecount;
      int jfxpos = xpositions[fi]+xdirection*(width*(i+1)/transitionsteps[fi]-width);
      int jfypos = ypositions[fi]+ydirection*(height*(i+1)/transitionsteps[fi]-height);
      int jdxpos = xpositions[distancefromfi]+xdirection*width*(i+1)/transitionsteps[fi];
      int jdypos = ypositions[distancefromfi]+ydirection*height*(i+1)/transitionsteps[fi];
      paintBackground(bufferG);
      bufferG.drawImage(frames[distancefromfi], jdxpos, jdypos, this);
      bufferG.drawImage(frames[fi], jfxpos, jfypos, this);
      paintForeground(bufferG);
      try { Thread.sleep(transitionrates[fi]); } catch (Exception e) {}
      repaint();
    }
  }

  /**
   * The new frame starts offset by (xpos,ypos) and travels one full size toward its place. For
   * slideIn(-width,0,1,0) with width 200 and 4 steps, x goes -150, -100, -50, 0 over a still
   * previous frame.
   */
  public void slideIn(int xpos, int ypos, int xdirection, int ydirection) {
    for (int i=0;i<transitionsteps[fi];i++) {
      int distancefromfi = (fi-1+framecount)%framecount;
      int jxpos = xpositions[fi]+xpos+(xdirection*width*(i+1)/transitionsteps[fi]);
      int jypos = ypositions[fi]+ypos+(ydirection*height*(i+1)/transitionsteps[fi]);
      paintBackground(bufferG);
      bufferG.drawImage(frames[distancefromfi], xpositions[distancefromfi], ypositions[distancefromfi], this);
      bufferG.drawImage(frames[fi], jxpos, jypos, this);
      paintForeground(bufferG);
      try { Thread.sleep(transitionrates[fi]); } catch (Exception e) {}
      repaint();
    }
  }

  /**
   * The previous frame travels off by (i+1)/steps of the applet size, exposing the new frame,
   * which stays still underneath.
   */
  public void slideOut(int xdirection, int ydirection) {
    for (int i=0;i<transitionsteps[fi];i++) {
      int distancefromfi = (fi-1+framecount)%framecount;
      int jxpos = xpositions[distancefromfi]+(xdirection*width*(i+1)/transitionsteps[fi]);
      int jypos = ypositions[distancefromfi]+(ydirection*height*(i+1)/transitionsteps[fi]);
      paintBackground(bufferG);
      bufferG.drawImage(frames[fi], xpositions[fi], ypositions[fi], this);
      bufferG.drawImage(frames[distancefromfi], jxpos, jypos, this);
      paintForeground(bufferG);
      try { Thread.sleep(transitionrates[fi]); } catch (Exception e) {}
      repaint();
    }
  }

  public void paintBackground(Graphics gg) {
    // Fills with this frame's colour first, so areas the images do not cover keep it.
    gg.setColor(bgcolors[fi]);
    gg.fillRect(0, 0, width, height);
    if (background != null) {
      if (!mt.checkID(-3)) {
        // Waits on id -3 so the background is drawn only once it has fully loaded.
        try { mt.waitForID(-3); } catch (InterruptedException ie) {}
      }
      gg.drawImage(background, 0, 0, this);
    }
  }

  public void paintForeground(Graphics gg) {
    if (foreground != null) {
      if (!mt.checkID(-2)) {
        try { mt.waitForID(-2); } catch (InterruptedException ie) {}
      }
      gg.drawImage(foreground, 0, 0, this);
    }
    // Draws bordersizes[fi] nested one-pixel rectangles; a size of 3 draws rings inset 0, 1 and 2
    // pixels.
    gg.setColor(bordercolors[fi]);
    for (int i=0;i<bordersizes[fi];i++) {
      gg.drawRect(i, i, width-2*i-1, height-2*i-1);
    }
  }

  /**
   * Replaces every per-frame array with a new one of length framecount, with slots null or 0.
   */
  public void setArrays() {
    bgcolors = new Color[framecount];
    bordercolors = new Color[framecount];
    bordersizes = new int[framecount];
    frames = new Image[framecount];
    pauses = new int[framecount];
    soundactivations = new String[framecount];
    sounds = new AudioClip[framecount];
    targets = new String[framecount];
    transitions = new String[framecount];
    transitionrates = new int[framecount];
    transitionsteps = new int[framecount];
    urls = new URL[framecount];
    xpositions = new int[framecount];
    ypositions = new int[framecount];
  }

  /**
   * Finds "*NAME=" and returns the text up to the next star. For onetag
   * "*CYCLES=2*PAUSES=100|50*", PAUSES gives "100|50". The match is case-sensitive, and null is
   * returned when the name is absent, matching getParameter.
   */
  public String extractParam(String paramname) {
    String justname = "*"+paramname+"=";
    if (onetag.indexOf(justname) != -1) {
      String justthevalue = onetag.substring(onetag.indexOf(justname)+justname.length(), onetag.indexOf("*", onetag.indexOf(justname)+1));
      return justthevalue;
    } else return null;
  }

  public String prePipe(String str) {
    // Text before the first pipe, trimmed; the caller relies on dummypipes so a pipe is always
    // present.
    return str.substring(0, str.indexOf("|")).trim();
  }

  public String postPipe(String str) {
    // Remainder after the first pipe; if there is none, indexOf gives -1, so the whole string
    // comes back trimmed.
    return str.substring(str.indexOf("|")+1).trim();
  }

  public String preComma(String str) {
    // X part of an "x,y" position chunk; the chunk needs a comma.
    return str.substring(0, str.indexOf(",")).trim();
  }

  public String postComma(String str) {
    return str.substring(str.indexOf(",")+1).trim();
  }

  public void paint(Graphics g) {
    // Only copies the finished buffer; all drawing happens on the animation thread.
    g.drawImage(bufferI, 0, 0, this);
  }

  public int rValue(String rgbTrio) {
    // Splits "r,g,b" at the first and last comma, so "12,34,56" gives 12, 34 and 56. The parts are
    // not trimmed, so spaces around the numbers make parseInt throw.
    return Integer.parseInt(rgbTrio.substring(0, rgbTrio.indexOf(",")));
  }

  public int gValue(String rgbTrio) {
    return Integer.parseInt(rgbTrio.substring(rgbTrio.indexOf(",")+1, rgbTrio.lastIndexOf(",")));
  }

  public int bValue(String rgbTrio) {
    return Integer.parseInt(rgbTrio.substring(rgbTrio.lastIndexOf(",")+1));
  }

  public void update(Graphics g) {
    // Standard AWT update clears the applet before painting; going straight to paint avoids that
    // flicker.
    paint(g);
  }

  public void start() {
    // Only one animation thread exists at a time; a later start after stop builds a new thread,
    // which rereads all parameters in run.
    if (woohoo == null) {
      woohoo = new Thread(this);
      woohoo.start();
    }
  }

  public void stop() {
    woohoo.stop();
    woohoo = null;
  }

  public boolean mouseEnter(Event e, int x, int y) {
    // Uses whatever frame is current at the moment the mouse enters.
    if (pauses[fi] == -2) woohoo.resume();
    if (urls[fi] != null) showStatus("LINK TO: "+urls[fi].toString());
    if (soundactivations[fi].equals("enter") && sounds[fi] != null) sounds[fi].play();
    return true;
  }

  public boolean mouseExit(Event e, int x, int y) {
    return true;
  }

  public boolean mouseDown(Event e, int x, int y) {
    // Copies fi once so the link, sound and resume check all use the same frame even if the
    // animation thread advances fi meanwhile.
    int cur = fi;
    try {
      // Any exception from opening the link is ignored, so the sound and resume steps still run.
      if (targets[cur] == null) getAppletContext().showDocument(urls[cur]); else getAppletContext().showDocument(urls[cur], targets[cur]);
    } catch (Exception ex) {}
    if (soundactivations[cur].equals("click") && sounds[cur] != null) sounds[cur].play();
    if (pauses[cur] == -1) woohoo.resume();
    return true;
  }

}
