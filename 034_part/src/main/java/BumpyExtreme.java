/*
 * Animates a colour image as bump-mapped relief under a moving light, with optional clickable link
 * areas. The colour, height and transparency images are read at half the applet's size. init
 * builds lookup tables in a fixed order: light map, link map, optional two-light blend table,
 * transparency runs, palette, recoloured image and bump offsets. It assigns proc_screen last, and
 * handleEvent and start treat a non-null proc_screen as the sign that setup finished. The render
 * thread fills proc_screen about every 33 ms, drawing each half-resolution pixel as a 2×2 block,
 * then wraps it in an Image and repaints. paint shows that image in the applet or, after a typed
 * key sequence, in a floating window.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Window;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;
import java.net.URL;

public final class BumpyExtreme extends Applet implements Runnable {

    private int ladekit1;
    /**
     * Brightness levels from 1 to 63 over a light_width × light_height grid, brightest at the
     * centre; read through offsets that combine the light position with proc_compensatie_tbl.
     */
    private int proc_light[];
    /**
     * Per half-resolution pixel, the palette colour index already shifted left by 6, so OR-ing in
     * a light level (0..63) gives a proc_pal index.
     */
    private int proc_nummirus[];
    /**
     * Grabbed bump heights, (half+2)² in size; used only inside proc_recalc_pix_map and released
     * there.
     */
    private int proc_keerwaarde_max1[];
    /**
     * Per half-resolution pixel, an offset into proc_light (dx + dy × proc_light_width) taken from
     * the bump slope; added to the light position when rendering.
     */
    private int proc_compensatie_tbl[];
    /**
     * 64×64 table that blends two light levels into one; built only for the double light.
     */
    private int proc_doel[];
    /**
     * Full-resolution ARGB frame buffer; stays null unless init reaches its end.
     */
    private int proc_screen[];
    /**
     * 256 colours × 64 light levels = 16384 shaded ARGB entries.
     */
    private int proc_pal[];
    /**
     * Up to 256 distinct colours found in the colormap image, in first-seen order.
     */
    private int proc_colormap[];
    private int proc_image_image[];
    /**
     * Link number for each half-resolution cell, 0 meaning no link.
     */
    private int proc_map[];
    /**
     * After proc_maak_transmap, run lengths per row as (transparent count, opaque count) pairs.
     */
    private int proc_transparency_image[];
    /**
     * One full-resolution row of background colour, copied over transparent runs.
     */
    private int proc_stuur_timer1[];
    /**
     * Link arrays are indexed by link number; index 0 is never filled.
     */
    private String proc_url_buffer[];
    private String proc_web_buffer[];
    private String proc_target_web_buffer[];
    /**
     * Nearest Frame ancestor of the applet, used for the cursor and as owner of the floating
     * window.
     */
    private Object standaardkader;

    private Dimension d;
    private MediaTracker mt;
    private String proc_paramwaarde1;
    /**
     * Link number under the pointer from the last proc_showlinks call; 0 when none.
     */
    private int proc_falsewaarde_bit1;
    /**
     * Frame counter driving the light's wandering motion.
     */
    private int proc_timer1;
    /**
     * Divides the light-map distance scale, so larger values widen the light spot; default 100.
     */
    private double proc_zoom;
    private int proc_half_width;
    private int proc_half_height;
    private int proc_window_width;
    private int proc_window_height;
    private int proc_light_width;
    private int proc_light_height;
    private int proc_body_width;
    private int proc_body_height;
    private int proc_light_kleur;
    private int proc_rood_licht;
    private int proc_groen_licht;
    private int proc_blauw_licht;
    private int proc_richting_licht;
    private int proc_rood_richting_licht;
    private int proc_groen_richting_licht;
    private int proc_blauw_richting_licht;
    private int proc_back_kleur;
    /**
     * True while the pointer is inside the applet.
     */
    private boolean proc_wordt_geklikt1;
    /**
     * Weight from 0 to 50 for how strongly the light follows the pointer, moved by one step per
     * frame.
     */
    private int proc_waarde_druk1;
    private int proc_mouse_horz;
    private int proc_mouse_vert;
    /**
     * Rendering runs only while this is true; it is set by show and cleared by hide.
     */
    private boolean proc_visible_bit1;
    /**
     * True for the two-light mode selected by lighttype=double.
     */
    private boolean proc_grote_lamp;
    private Image proc_image_bumpy;
    private Image proc_image_color;
    private Image proc_image_trans;
    private AppletContext ac;
    private Image proc_bufferimage;
    private Thread proc_tekstverschuif;
    // key sequence that toggles the floating window mode
    private String proc_secuur;
    /**
     * How many characters of proc_secuur have been typed in a row.
     */
    private int proc_teller_secuur1;
    /**
     * Floating window mode on; proc_extreme_mode2 asks paint to grey out the applet area once.
     */
    private boolean proc_extreme_mode1;
    private boolean proc_extreme_mode2;
    private Window proc_extreme_pointer;
    /**
     * proc_teller_extreme3 and proc_ladekit2 are the floating window's current left and top;
     * proc_teller_extreme1 and proc_teller_extreme2 are the largest left and top allowed.
     */
    private int proc_teller_extreme3;
    private int proc_ladekit2;
    private int proc_teller_extreme1;
    private int proc_teller_extreme2;
    /**
     * Frames since the floating window last moved.
     */
    private int proc_random;


    /**
     * Handles mouse and key events only once setup is done. It opens the link under the pointer on
     * click, tracks the pointer for the light and the status line, and counts typed keys toward
     * the window toggle.
     */
    public boolean handleEvent(Event event) {
        // Before init assigns proc_screen, the link tables may not exist, so events go to the
        // default handler.
        if (proc_screen == null) return super.handleEvent(event);
        if (event.target == this && event.id == Event.MOUSE_DOWN) {
            // A Ctrl-click does not open the link. The link number comes from the last pointer
            // move, so a click without any earlier move sees 0.
            if (proc_falsewaarde_bit1 != 0 && !event.controlDown()) {
                try {
                    if (proc_target_web_buffer[proc_falsewaarde_bit1] != null) {
                        // The link is resolved against the page's URL; a link that cannot be
                        // parsed is silently ignored.
                        ac.showDocument(new URL(getDocumentBase(), proc_url_buffer[proc_falsewaarde_bit1]), proc_target_web_buffer[proc_falsewaarde_bit1]);
                    } else {
                        ac.showDocument(new URL(getDocumentBase(), proc_url_buffer[proc_falsewaarde_bit1]), "_self");
                    }
                } catch (MalformedURLException e) {
                }
            }
            // The click is consumed even when no link is under the pointer.
            return true;
        }
        if (event.target == this && event.id == Event.KEY_PRESS) {
            // Each key that matches the next character advances the counter. Any other key resets
            // it to 0 without counting itself as a new first character.
            if (event.key == proc_secuur.charAt(proc_teller_secuur1)) {
                proc_teller_secuur1++;
            } else {
                proc_teller_secuur1 = 0;
            }

            // 12 is the length of proc_secuur; resetting here keeps charAt inside the string.
            if (proc_teller_secuur1 == 12) {
                proc_teller_secuur1 = 0;
                proc_extreme_mode1 = !proc_extreme_mode1;
                if (proc_extreme_mode1) {
                    // Makes the next paint fill the applet area with grey once.
                    proc_extreme_mode2 = true;
                    proc_extreme_pointer = new Window((Frame) standaardkader);
                    proc_extreme_pointer.addNotify();
                    // Limits for random placement so the window, which is 21 pixels taller than
                    // the applet, stays on screen.
                    proc_teller_extreme1 = getToolkit().getScreenSize().width - proc_window_width;
                    proc_teller_extreme2 = getToolkit().getScreenSize().height - proc_window_height - 21;
                    proc_teller_extreme3 = (int) (Math.random() * proc_teller_extreme1);
                    proc_ladekit2 = (int) (Math.random() * proc_teller_extreme2);
                    proc_random = 0;
                    proc_extreme_pointer.reshape(proc_teller_extreme3, proc_ladekit2, proc_window_width, proc_window_height + 21);
                    proc_extreme_pointer.show();
                } else {
                    // Turning the mode off disposes the window; the next toggle creates a new one.
                    proc_extreme_pointer.dispose();
                }
            }
            return true;
        }
        if (event.target == this && event.id == Event.MOUSE_ENTER) {
            // Entering makes the render loop raise the follow weight toward 50 and refreshes the
            // link status at the entry point.
            proc_wordt_geklikt1 = true;
            proc_mouse_horz = event.x;
            proc_mouse_vert = event.y;
            proc_showlinks();
            return true;
        }
        if (event.target == this && event.id == Event.MOUSE_EXIT) {
            ac.showStatus("");
            proc_wordt_geklikt1 = false;
            return true;
        }
        if (event.target == this && event.id == Event.MOUSE_MOVE) {
            proc_mouse_horz = event.x;
            proc_mouse_vert = event.y;
            proc_showlinks();
            return true;
        }
        return super.handleEvent(event);
    }


    /**
     * Reads parameters and images and builds every table in dependency order. Any failure that
     * returns early leaves proc_screen null, so start never launches the render thread.
     */
    public void init() {
        super.init();

        setLayout(null);
        addNotify();
        validate();

        System.out.println("# Bumpy Extreme v2.0 by Piet Jansen");
        System.out.println("# For non-commercial use this applet is cardware");
        System.out.println("# For commercial use contact me at piet@mail.example");
        System.out.println("# More information at http://bumpy.example");

        ac = getAppletContext();
        // The size is read once; every buffer below is sized from it.
        d = size();
        mt = new MediaTracker(this);

        // Climbs the container chain until it finds a Frame. The loop only ends at a Frame, so one
        // must exist above the applet.
        standaardkader = this.getParent();
        while (!(standaardkader instanceof Frame))
            standaardkader = ((Component) standaardkader).getParent();

        proc_grote_lamp = false;
        proc_zoom = 100;
        proc_light_kleur = 0xffffff;
        proc_richting_licht = 0x7F7F7F;
        proc_back_kleur = 0;

        // Halves are rounded down, so the window size is always even: a width of 301 gives half
        // 150 and window 300. Rendering relies on this when it writes pixel pairs with j | 1.
        proc_half_width = d.width >> 1;
        proc_half_height = d.height >> 1;
        proc_window_width = proc_half_width << 1;
        proc_window_height = proc_half_height << 1;
        // The light map adds a 48-pixel margin on every side of a window-sized area, giving room
        // for the light's motion and the bump offsets.
        proc_light_width = proc_window_width + 96;
        proc_light_height = proc_window_height + 96;
        // Two extra rows and columns let every half-resolution pixel read a neighbour on each side
        // when the bump slopes are computed.
        proc_body_width = proc_half_width + 2;
        proc_body_height = proc_half_height + 2;

        proc_paramwaarde1 = getParameter("colormap");
        // showError stops the thread but does not leave init; the null check further down is what
        // ends setup when a required image is missing.
        if (proc_paramwaarde1 == null) showError("parameter 'colormap' missing");
        else {
            try {
                proc_image_color = getImage(new URL(getDocumentBase(), proc_paramwaarde1));
            } catch (MalformedURLException e) {
                showError("colormap image not found");
            }
        }

        proc_paramwaarde1 = getParameter("bumpmap");
        if (proc_paramwaarde1 == null) showError("parameter 'bumpmap' missing");
        else {
            try {
                proc_image_bumpy = getImage(new URL(getDocumentBase(), proc_paramwaarde1));
            } catch (MalformedURLException e) {
                showError("bumpmap image not found");
            }
        }

        proc_paramwaarde1 = getParameter("transmap");
        if (proc_paramwaarde1 != null) {
            try {
                proc_image_trans = getImage(new URL(getDocumentBase(), proc_paramwaarde1));
            } catch (MalformedURLException e) {
                showError("transmap image not found");
            }
        }
        // Both colormap and bumpmap are required; leaving here keeps proc_screen null.
        if (proc_image_color == null || proc_image_bumpy == null) return;
        // The IDs let each image be awaited and checked on its own further down.
        mt.addImage(proc_image_color, 0);
        mt.addImage(proc_image_bumpy, 1);
        if (proc_image_trans != null) mt.addImage(proc_image_trans, 2);

        proc_paramwaarde1 = getParameter("lighttype");
        if (proc_paramwaarde1 != null) {
            if (proc_paramwaarde1.equals("double")) {
                proc_grote_lamp = true;
            }
        }

        proc_paramwaarde1 = getParameter("lightsize");
        if (proc_paramwaarde1 != null) {
            // A value that is not a number throws NumberFormatException out of init.
            proc_zoom = Double.valueOf(proc_paramwaarde1);
        }

        proc_paramwaarde1 = getParameter("lightcolor");
        if (proc_paramwaarde1 != null) {
            proc_light_kleur = proc_rgb_maken(proc_paramwaarde1);
        }

        proc_paramwaarde1 = getParameter("ambient");
        if (proc_paramwaarde1 != null) {
            proc_richting_licht = proc_rgb_maken(proc_paramwaarde1);
        }

        proc_paramwaarde1 = getParameter("background");
        if (proc_paramwaarde1 != null) {
            proc_back_kleur = proc_rgb_maken(proc_paramwaarde1);
        }

        // Channels are split so the palette can shade red, green and blue separately.
        proc_rood_licht = (proc_light_kleur >> 16) & 255;
        proc_groen_licht = (proc_light_kleur >> 8) & 255;
        proc_blauw_licht = (proc_light_kleur) & 255;

        proc_rood_richting_licht = (proc_richting_licht >> 16) & 255;
        proc_groen_richting_licht = (proc_richting_licht >> 8) & 255;
        proc_blauw_richting_licht = (proc_richting_licht) & 255;

        // Forces full alpha so background pixels are opaque in the MemoryImageSource frames.
        proc_back_kleur = (proc_back_kleur | 0xff000000);

        // These tables do not need the colormap or bumpmap pixels, so they are built before
        // waiting on those images. proc_maak_transmap must follow the alpha line above, because it
        // fills its row with proc_back_kleur.
        proc_creer_light_map();
        proc_lest_links_in();
        // proc_doel exists only in two-light mode, and only that render branch reads it.
        if (proc_grote_lamp) proc_overlay_tabel();
        proc_maak_transmap();

        if (!mt.checkID(0)) {
            try {
                mt.waitForID(0);
            } catch (InterruptedException e) {
                showError("colormap image loading interrupted");
            }
        }
        if (mt.isErrorID(0)) {
            showError("couldn't load colormap image");
            return;
        } else {
            // proc_creer_palet fills proc_colormap and proc_image_image, which proc_recolor_image
            // needs, so the order is fixed.
            proc_creer_palet();
            proc_recolor_image();
        }

        if (!mt.checkID(1)) {
            try {
                mt.waitForID(1);
            } catch (InterruptedException e) {
                showError("bumpmap image loading interrupted");
            }
        }
        if (mt.isErrorID(1)) {
            showError("couldn't load bumpmap image");
            return;
        } else {
            proc_recalc_pix_map();
        }

        proc_wordt_geklikt1 = false;
        proc_waarde_druk1 = 0;
        proc_timer1 = 0;
        // Assigned last: it signals that every table is ready.
        proc_screen = new int[proc_window_width * proc_window_height];


        proc_secuur = "!JumpyBumpy!";
        proc_teller_secuur1 = 0;
        proc_extreme_mode1 = false;
        proc_extreme_mode2 = false;

    }


    /**
     * Parses six hex digits "RRGGBB", ignoring case, into 0xRRGGBB. For example, "ff8000" gives
     * 0xFF8000. Characters that are not hex digits count as 0. A string shorter than six
     * characters throws StringIndexOutOfBoundsException.
     */
    private int proc_rgb_maken(String proc_parameterwaarde) {
        int proc_x;

        proc_parameterwaarde = proc_parameterwaarde.toUpperCase();

        proc_x = proc_hex_to_int(proc_parameterwaarde.charAt(0)) << 20;
        proc_x = proc_x | (proc_hex_to_int(proc_parameterwaarde.charAt(1)) << 16);
        proc_x = proc_x | (proc_hex_to_int(proc_parameterwaarde.charAt(2)) << 12);
        proc_x = proc_x | (proc_hex_to_int(proc_parameterwaarde.charAt(3)) << 8);
        proc_x = proc_x | (proc_hex_to_int(proc_parameterwaarde.charAt(4)) << 4);
        proc_x = proc_x | (proc_hex_to_int(proc_parameterwaarde.charAt(5)));

        return proc_x;
    }


    /**
     * Maps an upper-case hex digit to its value; '0' and any other character fall through to 0.
     */
    private int proc_hex_to_int(char proc_teken) {
        switch (proc_teken) {
            case '1':
                return 1;
            case '2':
                return 2;
            case '3':
                return 3;
            case '4':
                return 4;
            case '5':
                return 5;
            case '6':
                return 6;
            case '7':
                return 7;
            case '8':
                return 8;
            case '9':
                return 9;
            case 'A':
                return 10;
            case 'B':
                return 11;
            case 'C':
                return 12;
            case 'D':
                return 13;
            case 'E':
                return 14;
            case 'F':
                return 15;
        }

        return 0;
    }


    /**
     * Reports on the status line and console, then calls stop(), which ends the render thread.
     */
    private void showError(String proc_boodschap) {
        ac.showStatus("An error has occured, please go to java console for more info");
        System.out.print("Bumpy Extreme runtime error: ");
        System.out.println(proc_boodschap);
        stop();
    }


    /**
     * Prints without a newline so that logDone finishes the same console line.
     */
    private void logStatus(String proc_boodschap) {
        ac.showStatus(proc_boodschap);
        System.out.print(proc_boodschap);
    }


    private void logDone() {
        System.out.println(" --> done");
    }


    /**
     * Shades one colour channel. x is the light level (0..63), y the channel value, z the light
     * colour channel and w the ambient channel. At x = 0 the cosine term cancels 255 − y, leaving
     * y × w / 1020: for y = 200 and w = 127 that is 24. Higher levels add the light colour, scaled
     * by z and by 1 − w/1020. The final mask keeps only the low 8 bits.
     */
    private int proc_extrapoleer_brightness(int proc_x, int proc_y, int proc_z, int proc_w) {
        int proc_r;

        proc_r = (int) ((255 - proc_y + Math.cos(((proc_x + 128) * Math.PI) / 128f) * (255 - proc_y) + Math.sin((proc_x * Math.PI) / 128f) * proc_y) * (proc_z * (1 - (double) proc_w / 1020) / 255) + proc_y * (double) proc_w / 1020) & 255;

        return proc_r;
    }


    /**
     * Finds the link under the pointer, sets the hand or default cursor on the Frame and shows the
     * link name or the default text on the status line.
     */
    private void proc_showlinks() {
        int proc_t;

        // Pointer coordinates are halved to map cells and clamped to the last row and column. With
        // half_width 100, x = 250 gives min(125, 99) = 99.
        proc_t = proc_map[Math.min(proc_mouse_horz >> 1, proc_half_width - 1) + Math.min(proc_mouse_vert >> 1, proc_half_height - 1) * proc_half_width];
        if (proc_t != 0) {
            ((Frame) standaardkader).setCursor(Frame.HAND_CURSOR);
            if (proc_web_buffer[proc_t] != null)
                ac.showStatus(proc_web_buffer[proc_t]);
            else
                ac.showStatus("Bumpy Extreme v2.0 by Piet Jansen (more info in java console)");
        } else {
            ((Frame) standaardkader).setCursor(Frame.DEFAULT_CURSOR);
            ac.showStatus("Bumpy Extreme v2.0 by Piet Jansen (more info in java console)");
        }
        // Remembered so that a click opens this link.
        proc_falsewaarde_bit1 = proc_t;
    }


    /**
     * Builds 64 shaded versions of each of the 256 colour slots. Entry colour × 64 + level matches
     * the indices in proc_nummirus. Unused slots still get rows, shaded from colour 0.
     */
    private void proc_creer_palet() {
        int proc_j;
        int proc_q;
        int proc_r;
        int proc_b;

        ac.showStatus("Creating palette");
        System.out.print("Creating palette, colormap contains ");
        proc_pal = new int[16384];

        // Fills proc_colormap, which the loop below reads.
        proc_colors();

        proc_j = 0;
        for (proc_q = 0; proc_q < 256; proc_q++) {
            for (proc_r = 0; proc_r < 64; proc_r++) {
                proc_b = proc_colormap[proc_q] & 255;
                int proc_g = (proc_colormap[proc_q] >> 8) & 255;
                int proc_r2 = (proc_colormap[proc_q] >> 16) & 255;
                int proc_kleur = 255 << 24 | proc_extrapoleer_brightness(proc_r, proc_r2, this.proc_rood_licht, proc_rood_richting_licht) << 16;
                proc_kleur = proc_kleur | proc_extrapoleer_brightness(proc_r, proc_g, this.proc_groen_licht, proc_groen_richting_licht) << 8;
                proc_kleur = proc_kleur | proc_extrapoleer_brightness(proc_r, proc_b, this.proc_blauw_licht, proc_blauw_richting_licht);
                proc_pal[proc_j++] = proc_kleur;
            }
        }

        logDone();
    }


    /**
     * Reads link1, link2, … until one is missing and paints each link's area with its number into
     * proc_map.
     */
    private void proc_lest_links_in() {
        int proc_q;
        int proc_b;
        int proc_r;
        int proc_i;
        int proc_g;
        int proc_w;
        int proc_x;
        int proc_rij;

        logStatus("Mapping links");
        // A first pass counts the links so the arrays hold N+1 entries, with link k at index k.
        // link1 to link3 give size 4.
        proc_q = 1;
        while (getParameter("link" + proc_q) != null) proc_q++;
        proc_url_buffer = new String[proc_q];
        proc_web_buffer = new String[proc_q];
        proc_target_web_buffer = new String[proc_q];

        // New int arrays are zero-filled, so cells outside every area mean no link.
        proc_map = new int[proc_half_width * proc_half_height];

        proc_q = 1;
        while (true) {
            if (getParameter("link" + proc_q) == null) break;

            proc_url_buffer[proc_q] = getParameter("link" + proc_q);

            proc_paramwaarde1 = getParameter("linkname" + proc_q);
            if (proc_paramwaarde1 != null) {
                proc_web_buffer[proc_q] = proc_paramwaarde1;
            }

            proc_paramwaarde1 = getParameter("linktarget" + proc_q);
            if (proc_paramwaarde1 != null) {
                proc_target_web_buffer[proc_q] = proc_paramwaarde1;
            }

            // The area is "left,top,right,bottom", inclusive, in half-resolution cells, matching
            // the halving in proc_showlinks. Without it the link covers the whole map.
            proc_paramwaarde1 = getParameter("linkarea" + proc_q);
            if (proc_paramwaarde1 != null) {
                // "left,top,right,bottom"
                int proc_komma1 = proc_paramwaarde1.indexOf(",");
                int proc_komma2 = proc_paramwaarde1.indexOf(",", proc_komma1 + 1);
                int proc_komma3 = proc_paramwaarde1.indexOf(",", proc_komma2 + 1);
                // Needs exactly three commas and integers; anything else makes parseInt or
                // substring throw.
                proc_b = Integer.parseInt(proc_paramwaarde1.substring(0, proc_komma1));
                proc_r = Integer.parseInt(proc_paramwaarde1.substring(proc_komma1 + 1, proc_komma2));
                proc_i = Integer.parseInt(proc_paramwaarde1.substring(proc_komma2 + 1, proc_komma3));
                proc_g = Integer.parseInt(proc_paramwaarde1.substring(proc_komma3 + 1, proc_paramwaarde1.length()));
            } else {
                proc_b = 0;
                proc_r = 0;
                proc_i = proc_half_width - 1;
                proc_g = proc_half_height - 1;
            }

            proc_w = proc_r;
            // Later links overwrite earlier ones where areas overlap.
            while (proc_w <= proc_g) {
                proc_rij = proc_w * proc_half_width;
                proc_x = proc_b;

                while (proc_x <= proc_i) {
                    // This check keeps writes inside the map array.
                    if (proc_rij + proc_x < proc_half_width * proc_half_height)
                        proc_map[proc_rij + proc_x] = proc_q;

                    proc_x++;
                }

                proc_w++;
            }

            proc_q++;
        }

        logDone();
    }


    /**
     * Turns the optional transparency image into per-row (transparent, opaque) run pairs. The
     * render loop consumes these pairs in lockstep, and the counts in each row add up to
     * half_width. Without an image, each row is the single pair (0, half_width).
     */
    private void proc_maak_transmap() {
        int proc_q;
        int proc_g;
        int proc_r;
        int proc_b;

        logStatus("Rearranging transparency map");
        proc_transparency_image = new int[proc_half_width * proc_half_height];

        if (proc_image_trans == null) {
            proc_r = 0;
            while (proc_r < proc_half_height) {
                // Row r's pair sits at indices 2r and 2r+1.
                proc_transparency_image[proc_r << 1] = 0;
                proc_transparency_image[proc_r << 1 | 1] = proc_half_width;
                proc_r++;
            }
        } else {
            if (!mt.checkID(2)) {
                try {
                    mt.waitForID(2);
                } catch (InterruptedException e) {
                    showError("transmap image loading interrupted");
                }
            }

            // The pairs are written back into the same array the pixels were grabbed into.
            if (!mt.isErrorID(2)) {
                PixelGrabber pg = new PixelGrabber(proc_image_trans, 0, 0, proc_half_width, proc_half_height, proc_transparency_image, 0, proc_half_width);
                try {
                    pg.grabPixels();
                } catch (InterruptedException e) {
                }

                // run-length encode each row as pairs of (transparent count, opaque count)
                proc_q = 0;
                proc_r = 0;
                while (proc_r < proc_half_height) {
                    proc_b = 0;
                    while (proc_b < proc_half_width) {
                        proc_g = 0;
                        // Only the low 8 bits (the blue channel) matter: below 128 is transparent,
                        // 128 and above is opaque. A row of T T O O O becomes (2, 3).
                        while (proc_b < proc_half_width && (proc_transparency_image[proc_half_width * proc_r + proc_b] & 255) < 128) {
                            proc_b++;
                            proc_g++;
                        }
                        // A pair is written even when the transparent run is 0, so every pair
                        // starts with a transparent count.
                        proc_transparency_image[proc_q++] = proc_g;

                        proc_g = 0;
                        while (proc_b < proc_half_width && (proc_transparency_image[proc_half_width * proc_r + proc_b] & 255) > 127) {
                            proc_b++;
                            proc_g++;
                        }
                        proc_transparency_image[proc_q++] = proc_g;
                    }
                    proc_r++;
                }
            } else {
                showError("couldn't load transmap image");
            }
        }

        // Sized to the full window width, because each transparent half-resolution pixel covers
        // two screen pixels.
        proc_stuur_timer1 = new int[proc_half_width << 1];
        proc_r = 0;
        while (proc_r < proc_half_width << 1) {
            proc_stuur_timer1[proc_r] = proc_back_kleur;
            proc_r++;
        }

        logDone();
    }


    /**
     * Grabs the colormap image at half size and keeps up to 256 distinct ARGB values in first-seen
     * order, each found by a linear search of the table.
     */
    private void proc_colors() {
        int proc_teller;
        int proc_q;
        int proc_r;

        boolean proc_gevonden1;

        proc_teller = 0;
        proc_r = 0;
        proc_colormap = new int[256];
        proc_image_image = new int[proc_half_width * proc_half_height];

        PixelGrabber pg = new PixelGrabber(proc_image_color, 0, 0, proc_half_width, proc_half_height, proc_image_image, 0, proc_half_width);
        try {
            pg.grabPixels();
        } catch (InterruptedException e) {
        }

        for (proc_q = 0; proc_q < proc_half_width * proc_half_height; proc_q++) {
            // Once 256 colours are stored, new colours are no longer added.
            if (proc_teller == 256) continue;

            proc_gevonden1 = false;

            for (int proc_k = 0; proc_k < proc_teller; proc_k++) {
                if (proc_image_image[proc_q] == proc_colormap[proc_k])
                    proc_gevonden1 = true;
            }

            if (!proc_gevonden1) {
                proc_colormap[proc_teller] = proc_image_image[proc_q];
                proc_teller++;
            }
        }

        System.out.print(proc_teller);
        System.out.print(" colors");
    }


    /**
     * Replaces each pixel with its colour's slot × 64. A pixel whose colour is not in the table
     * keeps the value of the pixel before it, and 0 for the very first pixel.
     */
    private void proc_recolor_image() {
        int proc_q;
        int proc_k;
        int proc_r;

        logStatus("Rearranging colormap image to palette");
        proc_nummirus = new int[proc_half_width * proc_half_height];

        proc_k = 0;
        proc_r = 0;
        while (proc_r < proc_half_width * proc_half_height) {
            proc_q = 0;
            while (proc_q < 256) {
                if (proc_image_image[proc_r] == proc_colormap[proc_q])
                    proc_k = proc_q << 6;
                proc_q++;
            }
            proc_nummirus[proc_r] = proc_k;
            proc_r++;
        }

        logDone();
    }


    /**
     * Turns heights into light-map offsets. For cell (s, t), centred on bump pixel (s+1, t+1), dx
     * is the left height minus the right height, dy is the top height minus the bottom height, and
     * the stored value is dx + dy × proc_light_width. For example, dx = 3, dy = −2 and light_width
     * 296 give −589.
     */
    private void proc_recalc_pix_map() {
        int proc_q;
        int proc_r;

        logStatus("Rearranging bumpmap image");
        proc_keerwaarde_max1 = new int[proc_body_width * proc_body_height];
        proc_compensatie_tbl = new int[proc_half_width * proc_half_height];

        PixelGrabber pg = new PixelGrabber(proc_image_bumpy, 0, 0, proc_body_width, proc_body_height, proc_keerwaarde_max1, 0, proc_body_width);
        try {
            pg.grabPixels();
        } catch (InterruptedException e) {
        }

        for (proc_q = 0; proc_q < proc_body_width * proc_body_height; proc_q++)
            proc_keerwaarde_max1[proc_q] = proc_keerwaarde_max1[proc_q] & 255;

        int proc_grens = 0;

        for (int proc_s = 0; proc_s < proc_half_width; proc_s++) {
            for (int proc_t = 0; proc_t < proc_half_height; proc_t++) {
                int proc_g1 = proc_keerwaarde_max1[proc_s + (proc_t + 1) * proc_body_width];
                int proc_g2 = proc_keerwaarde_max1[(proc_s + 2) + (proc_t + 1) * proc_body_width];

                proc_r = Math.abs(proc_g1 - proc_g2);
                if (proc_r > proc_grens)
                    proc_grens = proc_r;

                proc_compensatie_tbl[proc_s + proc_t * proc_half_width] = proc_g1 - proc_g2;

                proc_g1 = proc_keerwaarde_max1[proc_s + 1 + proc_t * proc_body_width];
                proc_g2 = proc_keerwaarde_max1[proc_s + 1 + (proc_t + 2) * proc_body_width];

                proc_r = Math.abs(proc_g1 - proc_g2);
                if (proc_r > proc_grens)
                    proc_grens = proc_r;

                proc_compensatie_tbl[proc_s + proc_t * proc_half_width] += ((proc_g1 - proc_g2) * proc_light_width);
            }
        }

        // If any difference exceeds 32, all offsets are recomputed scaled by 32/grens, so the
        // largest becomes 32. With grens 64, a difference of 40 becomes 40 × 32 / 64 = 20; integer
        // division truncates toward zero.
        if (proc_grens > 32) {
            System.out.print(" --> bumpmap to steep, adjusting");
            for (int proc_s = 0; proc_s < proc_half_width; proc_s++) {
                for (int proc_t = 0; proc_t < proc_half_height; proc_t++) {
                    int proc_g1 = proc_keerwaarde_max1[proc_s + (proc_t + 1) * proc_body_width];
                    int proc_g2 = proc_keerwaarde_max1[(proc_s + 2) + (proc_t + 1) * proc_body_width];
                    proc_compensatie_tbl[proc_s + proc_t * proc_half_width] = (proc_g1 - proc_g2) * 32 / proc_grens;

                    proc_g1 = proc_keerwaarde_max1[proc_s + 1 + proc_t * proc_body_width];
                    proc_g2 = proc_keerwaarde_max1[proc_s + 1 + (proc_t + 2) * proc_body_width];
                    proc_compensatie_tbl[proc_s + proc_t * proc_half_width] += ((proc_g1 - proc_g2) * 32 / proc_grens * proc_light_width);
                }
            }
        }

        // Heights are not needed after this point.
        proc_keerwaarde_max1 = null;

        logDone();
    }


    /**
     * Fills the light map with a round spot centred at (half_width+48, half_height+48). Distance
     * is scaled by g, the mean of the half sizes, and by proc_zoom. With half sizes of 100 and
     * zoom 100, a single light gives x = 3 × distance, which reaches the 255 cap at distance 85.
     * The double light uses 45000, so each spot is two thirds as wide.
     */
    private void proc_creer_light_map() {
        logStatus("Creating lightmap");
        proc_light = new int[proc_light_width * proc_light_height];

        int proc_g = (proc_half_width + proc_half_height) / 2;

        for (int proc_q = 0; proc_q < proc_light_width; proc_q++) {
            for (int proc_r = 0; proc_r < proc_light_height; proc_r++) {
                double proc_b = Math.abs(proc_q - proc_half_width - 48) * Math.abs(proc_q - proc_half_width - 48) + Math.abs(proc_r - proc_half_height - 48) * Math.abs(proc_r - proc_half_height - 48);
                double proc_x;
                if (proc_grote_lamp)
                    proc_x = 45000 * Math.sqrt(proc_b) / proc_g / proc_zoom;
                else
                    proc_x = 30000 * Math.sqrt(proc_b) / proc_g / proc_zoom;

                if (proc_x > 255) proc_x = 255;

                // The cosine maps x = 0 to 63 and x = 255 to 1, so the level never falls to 0.
                int proc_i = (int) (32 + Math.cos(proc_x * Math.PI / 255) * 31);
                if (proc_i > 63) proc_i = 63;

                proc_light[proc_q + proc_r * proc_light_width] = proc_i;
            }
        }

        logDone();
    }


    /**
     * Builds a table that merges two light levels into one. The index is r × 64 + q, where r is
     * the second light's level and q the first's, and the value is r + (63 − r) × q / 63,
     * truncated. For r = q = 32 that gives 32 + 15.75, which becomes 47.
     */
    private void proc_overlay_tabel() {
        int proc_doelwoord;
        int proc_q;
        int proc_r;

        logStatus("Creating two to one lightsource overlay table");
        proc_doel = new int[4096];

        proc_doelwoord = 0;
        for (proc_r = 0; proc_r < 64; proc_r++)
            for (proc_q = 0; proc_q < 64; proc_q++)
                proc_doel[proc_doelwoord++] = (int) (proc_r + (63 - proc_r) / 63.0 * proc_q);

        logDone();
    }


    /**
     * Starts a minimum-priority render thread only if none is running and init completed.
     */
    public void start() {
        System.out.println("Applet Bumpy Extreme started");

        if (proc_tekstverschuif == null && proc_screen != null) {
            proc_tekstverschuif = new Thread(this);
            proc_tekstverschuif.setPriority(1);
            proc_tekstverschuif.start();
        }
    }


    /**
     * Clears the reference so a later start can create a new thread.
     */
    public void stop() {
        System.out.println("Applet Bumpy Extreme stopped");

        if (proc_tekstverschuif != null) {
            proc_tekstverschuif.stop();
        }
        proc_tekstverschuif = null;
    }

    /**
     * Stops frame rendering through the visibility flag and hides the floating window too.
     */
    public synchronized void hide() {
        System.out.println("Applet Bumpy Extreme hiding");
        super.hide();

        proc_visible_bit1 = false;
        if (proc_extreme_mode1) proc_extreme_pointer.hide();
    }

    /**
     * Resumes rendering and brings back the floating window if its mode is on.
     */
    public synchronized void show() {
        System.out.println("Applet Bumpy Extreme showing");
        super.show();

        proc_visible_bit1 = true;
        if (proc_extreme_mode1) proc_extreme_pointer.show();
    }

    /**
     * The thread body: renders until the thread is stopped.
     */
    public void run() {
        proc_schets_bumpmap_scherm();
    }

    /**
     * Draws the newest frame in the applet or, in floating mode, into the floating window with the
     * Frame as image observer. On the first floating paint it fills the applet area grey.
     */
    public void paint(Graphics proc_graphics_object) {
        if (proc_bufferimage != null) {
            if (!proc_extreme_mode1) {
                proc_graphics_object.drawImage(proc_bufferimage, 0, 0, this);
            } else {
                if (proc_extreme_mode2) {
                    proc_graphics_object.setColor(new Color(0xC0C0C0));
                    proc_graphics_object.fillRect(0, 0, proc_window_width, proc_window_height);
                    proc_extreme_mode2 = false;
                }
                Graphics proc_extreme_graphics = proc_extreme_pointer.getGraphics();
                if (proc_extreme_graphics != null) {
                    proc_extreme_graphics.drawImage(proc_bufferimage, 0, 0, (Component) this.standaardkader);
                    proc_extreme_graphics.dispose();
                }
            }
        }

        proc_ladekit1();
    }

    /**
     * Calls System.gc on every 11th paint, when the counter passes 10.
     */
    private void proc_ladekit1() {
        ladekit1++;
        if (ladekit1 > 10) {
            System.gc();
            ladekit1 = 0;
        }
    }

    /**
     * Painting directly skips AWT's default background clear before paint.
     */
    public void update(Graphics proc_graphics_object) {
        paint(proc_graphics_object);
    }


    /**
     * Frame loop. Each visible frame updates the follow weight p = proc_waarde_druk1 / 50, places
     * the light and shades every opaque pixel. The light moves on a sine path scaled by 1 − p and
     * toward the pointer scaled by p. With half_width 100, p = 1 and pointer x = 60, the light
     * column is 100 + 48 − 30 = 118, so screen cell 30 reads column 148, the spot centre.
     */
    private void proc_schets_bumpmap_scherm() {
        while (true) {
            if (proc_visible_bit1) {
                proc_timer1++;
                if (proc_wordt_geklikt1 && proc_waarde_druk1 != 50) {
                    proc_waarde_druk1++;
                }
                if (!proc_wordt_geklikt1 && proc_waarde_druk1 != 0) {
                    proc_waarde_druk1--;
                }

                int proc_q = 0;
                int proc_j = 0;
                int proc_teller_tekstverschuif = 0;
                int proc_s = 0;
                // After a row advances the offset by half_width, adding half_width + 96 totals
                // proc_light_width, which moves down exactly one light-map row.
                int proc_f = proc_half_width + 96;
                int proc_offset;
                int proc_zoom_x1;
                int proc_w;
                int proc_x;
                int proc_q1;

                if (proc_grote_lamp) {

                    int proc_r1;
                    int proc_q4;
                    int proc_r4;
                    int proc_deltalight;
                    int proc_offset2;
                    int proc_i;
                    int proc_tgs2;
                    // These rotate on a circle of radius 16 with a period of about 50 frames,
                    // moving the two lights in opposite directions around the shared path.
                    double proc_lap1 = Math.sin(((double) proc_timer1) / 8) * 16;
                    double proc_lap2 = Math.cos(((double) proc_timer1) / 8) * 16;

                    proc_q1 = (int) (((double) proc_half_width) / 2 + 48 + Math.sin(((double) proc_timer1) / proc_half_width * 5.39) * proc_half_width / 3 * (1 - proc_waarde_druk1 / 50.0) - (proc_mouse_horz / 2.0 - proc_half_width / 2.0 + proc_lap1) * (proc_waarde_druk1 / 50.0));
                    proc_r1 = (int) (((double) proc_half_height) / 2 + 48 + Math.sin(((double) proc_timer1) / proc_half_height * 6.16) * proc_half_height / 3 * (1 - proc_waarde_druk1 / 50.0) - (proc_mouse_vert / 2.0 - proc_half_height / 2.0 - proc_lap2) * (proc_waarde_druk1 / 50.0));

                    proc_q4 = (int) (((double) proc_half_width) / 2 + 48 + Math.sin(((double) proc_timer1) / proc_half_width * 3.37) * proc_half_width / 3 * (1 - proc_waarde_druk1 / 50.0) - (proc_mouse_horz / 2.0 - proc_half_width / 2.0 - proc_lap1) * (proc_waarde_druk1 / 50.0));
                    proc_r4 = (int) (((double) proc_half_height) / 2 + 48 + Math.sin(((double) proc_timer1) / proc_half_height * 5.11) * proc_half_height / 3 * (1 - proc_waarde_druk1 / 50.0) - (proc_mouse_vert / 2.0 - proc_half_height / 2.0 + proc_lap2) * (proc_waarde_druk1 / 50.0));

                    proc_offset = proc_q1 + proc_r1 * proc_light_width;
                    // The second light is stored relative to the first, so one per-pixel offset
                    // serves both lookups.
                    proc_deltalight = proc_q4 + proc_r4 * proc_light_width - proc_offset;

                    proc_offset2 = 0;

                    while (proc_teller_tekstverschuif < proc_half_height) {
                        proc_zoom_x1 = 0;

                        while (proc_zoom_x1 < proc_half_width) {
                            // The first number of each pair counts transparent cells.
                            proc_w = proc_transparency_image[proc_s++];
                            proc_x = proc_zoom_x1 + proc_w;

                            // Transparent cells get the background; w << 1 because each cell is
                            // two screen pixels wide.
                            System.arraycopy(proc_stuur_timer1, 0, proc_screen, proc_j, proc_w << 1);

                            // The pixel index and light offset skip the transparent cells so they
                            // stay aligned with the screen position.
                            proc_q += proc_w;
                            proc_offset += proc_w;
                            proc_j += (proc_w << 1);
                            proc_w = proc_transparency_image[proc_s++];
                            proc_zoom_x1 = proc_x + proc_w;
                            proc_q1 = 0;
                            while (proc_q1 < proc_w) {

                                proc_i = proc_offset + proc_compensatie_tbl[proc_q];
                                // First light's level in the low 6 bits, second's above them,
                                // merged through proc_doel.
                                proc_tgs2 = proc_overlay_data_type((proc_light_data(proc_i)) | ((proc_light_data(proc_deltalight + proc_i)) << 6));
                                proc_screen[proc_j] = proc_pal[proc_nummirus[proc_q] | proc_tgs2];
                                // j is always even, so j | 1 is j + 1, the right half of the 2×2
                                // block.
                                proc_screen[proc_j | 1] = proc_screen[proc_j];

                                proc_q++;
                                proc_q1++;
                                proc_offset++;
                                proc_j += 2;
                            }
                        }
                        // duplicate the row to double the vertical resolution
                        System.arraycopy(proc_screen, proc_j - proc_window_width, proc_screen, proc_j, proc_window_width);
                        proc_j += proc_window_width;

                        // Advances the light offset by the rest of one light-map row.
                        proc_offset = proc_offset + proc_f;
                        proc_teller_tekstverschuif++;
                    }
                } else {
                    // One light: the column and row positions are computed as in the double
                    // branch, without the rotating offsets, and combined into one offset.
                    proc_offset = (int) (((double) proc_half_width) / 2 + 48 + Math.sin(((double) proc_timer1) / proc_half_width * 5.16) * proc_half_width / 3 * (1 - proc_waarde_druk1 / 50.0) - (proc_mouse_horz / 2.0 - proc_half_width / 2.0) * (proc_waarde_druk1 / 50.0)) + (int) (((double) proc_half_height) / 2 + 48 + Math.sin(((double) proc_timer1) / proc_half_height * 5.97) * proc_half_height / 3 * (1 - proc_waarde_druk1 / 50.0) - (proc_mouse_vert / 2.0 - proc_half_height / 2.0) * (proc_waarde_druk1 / 50.0)) * proc_light_width;

                    while (proc_teller_tekstverschuif < proc_half_height) {
                        proc_zoom_x1 = 0;

                        while (proc_zoom_x1 < proc_half_width) {
                            proc_w = proc_transparency_image[proc_s++];
                            proc_x = proc_zoom_x1 + proc_w;

                            System.arraycopy(proc_stuur_timer1, 0, proc_screen, proc_j, proc_w << 1);

                            proc_q += proc_w;
                            proc_offset += proc_w;
                            proc_j += (proc_w << 1);
                            proc_w = proc_transparency_image[proc_s++];
                            proc_zoom_x1 = proc_x + proc_w;
                            proc_q1 = 0;
                            while (proc_q1 < proc_w) {
                                // Colour slot × 64 OR the light level at this pixel's bump-shifted
                                // offset selects the shaded colour.
                                proc_screen[proc_j] = proc_pal[proc_nummirus[proc_q] | proc_light_data(proc_offset + proc_compensatie_tbl[proc_q])];
                                proc_screen[proc_j | 1] = proc_screen[proc_j];

                                proc_q++;
                                proc_q1++;
                                proc_offset++;
                                proc_j += 2;
                            }
                        }
                        System.arraycopy(proc_screen, proc_j - proc_window_width, proc_screen, proc_j, proc_window_width);
                        proc_j += proc_window_width;

                        proc_offset = proc_offset + proc_f;
                        proc_teller_tekstverschuif++;
                    }
                }

                try {
                    // A new Image is built from proc_screen every frame; paint draws whichever is
                    // newest.
                    proc_bufferimage = createImage(new MemoryImageSource(proc_window_width, proc_window_height, proc_screen, 0, proc_window_width));
                } catch (Exception e) {
                    showError("can't create bufferimage");
                }

                repaint();
            }

            // The floating window jumps to a new random spot every 75 loop passes, even while the
            // applet is hidden.
            if (proc_extreme_mode1) {
                proc_random++;
                if (proc_random == 75) {
                    proc_teller_extreme3 = (int) (Math.random() * proc_teller_extreme1);
                    proc_ladekit2 = (int) (Math.random() * proc_teller_extreme2);
                    proc_random = 0;
                    proc_extreme_pointer.move(proc_teller_extreme3, proc_ladekit2);
                }
            }

            try {
                // Caps the loop at about 30 passes per second, plus render time.
                Thread.sleep(33);
            } catch (InterruptedException e) {
            }
        }
    }


    /**
     * Reads a light level; the offset is a flat index into proc_light.
     */
    private int proc_light_data(int proc_offset) {
        return proc_light[proc_offset];
    }


    /**
     * Reads a merged level from the two-light table.
     */
    private int proc_overlay_data_type(int proc_offset) {
        return proc_doel[proc_offset];
    }


}
