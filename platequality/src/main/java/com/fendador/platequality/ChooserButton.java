/*
 * Icon button that works as a drop-down picker: clicking it toggles a popup of ChoiceButtons, one
 * per icon name. Picking one makes it the selection, marks it in the popup with its pressed image,
 * shows its normal image on the main button and notifies the selection listeners. setIcons builds
 * three parallel arrays indexed by choice, while setDescriptions supplies tooltips and may be
 * called before or after it.
 */
package com.fendador.platequality;

import com.fendador.platequality.images.ImageFinder;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;

public class ChooserButton extends JButton {

    /**
     * -1 means nothing is selected yet; the button then shows the first icon.
     */
    private int m_selected = -1;
    /**
     * Tracks whether this button opened the popup; it is checked together with isVisible, since
     * the popup may already be hidden while this is still true.
     */
    private boolean m_open = false;
    private ChoiceButton[] m_choiceButtons;
    private ImageIcon[] m_icons;
    private ImageIcon[] m_selectedIcons;
    private String m_descriptions[];
    private List<IChooserButtonSelectionListener> m_selectionListeners;
    private JPopupMenu m_popupMenu;
    private ActionListener m_actionListener;

    public ChooserButton() {
        super();
        // setText is overridden to do nothing, so this call and any later text, including the
        // String constructor's argument, are ignored.
        setText(null);
        m_choiceButtons = new ChoiceButton[0];
        m_icons = new ImageIcon[0];
        m_selectedIcons = new ImageIcon[0];
        m_popupMenu = new JPopupMenu();
        m_popupMenu.setBorderPainted(false);
        m_popupMenu.setBorder(null);
        m_popupMenu.setOpaque(false);
        m_selectionListeners = new ArrayList<IChooserButtonSelectionListener>();
    }

    public ChooserButton(String text) {
        this();
    }

    public ChooserButton(String[] iconNames, String[] descriptions) {
        this();
        setDescriptions(descriptions);
        setIcons(iconNames);
    }

    public void setIcons(String[] iconNames) {
        // Old choices are removed before rebuilding; the selection index is not reset.
        m_popupMenu.removeAll();
        if (iconNames != null && iconNames.length > 0) {
            int length = iconNames.length;
            m_choiceButtons = new ChoiceButton[length];
            m_icons = new ImageIcon[length];
            m_selectedIcons = new ImageIcon[length];
            for (int i = 0; i < length; i++) {
                String tooltip = null;
                // When there are fewer descriptions than icons, the extra choices get no tooltip.
                if (m_descriptions != null && i < m_descriptions.length) {
                    tooltip = m_descriptions[i];
                }
                m_icons[i] = new ImageIcon(ImageFinder.getImageURL(iconNames[i]));
                // The pressed variant marks the selected choice inside the popup.
                m_selectedIcons[i] = new ImageIcon(ImageFinder.getPressedImageURL(iconNames[i]));
                m_choiceButtons[i] = new ChoiceButton(i, m_icons[i], tooltip);
                m_popupMenu.add(m_choiceButtons[i]);
            }
            // Until a selection is made, the button shows the first icon and takes that icon's
            // size.
            setIcon(m_icons[0]);
            setPreferredSize(new Dimension(m_icons[0].getIconWidth(), m_icons[0].getIconHeight()));
            setBorderPainted(false);
            setContentAreaFilled(false);
            setFocusPainted(false);
            // Added only once, so repeated setIcons calls do not stack listeners that would toggle
            // the popup several times per click.
            if (m_actionListener == null) {
                m_actionListener = new ChooserButtonActionListener();
                addActionListener(m_actionListener);
            }
        } else {
            // A null or empty list hides the button, and hasChoices then returns false.
            m_choiceButtons = new ChoiceButton[0];
            setVisible(false);
        }
    }

    public void setDescriptions(String[] descriptions) {
        m_descriptions = descriptions;
        // Before setIcons runs, m_choiceButtons is an empty array, so the loop does nothing and
        // setIcons picks the descriptions up later.
        if (m_choiceButtons != null && m_descriptions != null) {
            for (int i = 0; i < m_descriptions.length && i < m_choiceButtons.length; i++) {
                m_choiceButtons[i].setToolTipText(m_descriptions[i]);
                if (m_selected == i) {
                    setToolTipText(m_descriptions[i]);
                }
            }
        }
    }

    @Override
    public void setText(String text) {
    }

    public void addSelectionListener(IChooserButtonSelectionListener listener) {
        m_selectionListeners.add(listener);
    }

    public void removeSelectionListener(IChooserButtonSelectionListener listener) {
        m_selectionListeners.remove(listener);
    }

    public int getSelectionIndex() {
        return m_selected;
    }

    /**
     * An index outside the choices still becomes the selection but changes no icon or tooltip.
     * With sendToDevice false, listeners are not called, so code can set the selection without
     * notifying them.
     */
    public void setSelectionIndex(int index, boolean sendToDevice) {
        m_selected = index;
        m_popupMenu.setVisible(false);
        m_open = false;
        for (int i = 0; i < m_choiceButtons.length; i++) {
            if (index == i) {
                m_choiceButtons[i].setIcon(m_selectedIcons[i]);
                setIcon(m_icons[i]);
                setToolTipText(m_choiceButtons[i].getToolTipText());
            } else {
                m_choiceButtons[i].setIcon(m_icons[i]);
            }
        }
        if (sendToDevice) {
            // Listeners run in the order they were added and receive this button and the new
            // index.
            Iterator iter = m_selectionListeners.iterator();
            while (iter.hasNext()) {
                IChooserButtonSelectionListener listener = (IChooserButtonSelectionListener) iter.next();
                listener.chooserSelectionChanged(this, m_selected);
            }
        }

    }

    public boolean hasChoices() {
        return m_choiceButtons != null && m_choiceButtons.length > 0;
    }

    class ChoiceButton extends JButton {

        private int m_index;

        public ChoiceButton(int index, ImageIcon image, String toolTip) {
            super();
            m_index = index;
            setIcon(image);
            setToolTipText(toolTip);
            setPreferredSize(new Dimension(image.getIconWidth(), image.getIconHeight()));
            setBorderPainted(false);
            setContentAreaFilled(false);
            setFocusPainted(false);
            addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // Clicking a choice always notifies listeners, even when it is already
                    // selected.
                    setSelectionIndex(m_index, true);
                }
            });
        }
    }

    class ChooserButtonActionListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            Component c = (Component) e.getSource();
            int y = c.getY();
            // Shows the popup at the button's top-left corner when it is closed, otherwise hides
            // it.
            if (!m_open || !m_popupMenu.isVisible()) {
                m_popupMenu.show(c, 0, 0);
                m_open = true;
            } else {
                m_popupMenu.setVisible(false);
                m_open = false;
            }
        }
    }
}
