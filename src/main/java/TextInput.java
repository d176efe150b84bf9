/*
 * Holds one bounded line of typed text behind a prompt and draws both on a white strip the given
 * width wide at ypos. KeyPressed alone edits the StringBuffer and Paint only reads it; enabled
 * gates Paint alone, and KeyPressed never checks active, so the caller must route keys to it only
 * while Active is true.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.KeyEvent;

// A one-line input field on a white strip: a prompt followed by what has been typed. It is shown
// while enabled and takes keys while active; Enter deactivates it.
class TextInput
{
	String Prompt;
	Color PromptColor;
	Color InputColor;
	Font PromptFont;
	Font InputFont;
	int height;
	int width;
	int ypos;
	int MaxLength;
	StringBuffer Input;
	boolean enabled;
	boolean active;

public TextInput(String Prompt, Color PromptColor, Color InputColor, Font PromptFont, Font InputFont, int height, int width, int ypos, int MaxLength)
{
	this.Prompt = Prompt;
	this.PromptColor = PromptColor;
	this.InputColor = InputColor;
	this.PromptFont = PromptFont;
	this.InputFont = InputFont;
	this.height = height;
	this.width = width;
	this.ypos = ypos;
	this.MaxLength = MaxLength;
	Input = new StringBuffer();
}

public void Enable() { enabled = true; }

public void Disable() { enabled = false; }

public void Activate() { active = true; }

public void Deactivate() { active = false; }

public boolean Active() { return active; }

public String GetInput() { return Input.toString(); }

// A printable character is added while there is room, Backspace removes the last one and Enter
// ends the input.
public void KeyPressed(KeyEvent evt)
{
	char c = evt.getKeyChar();
	// Enter is matched by key code before the character test, so its '\n' is never appended.
	if (evt.getKeyCode() == KeyEvent.VK_ENTER) Deactivate();
	else if (evt.getKeyCode() == KeyEvent.VK_BACK_SPACE)
	{
		// Backspace on an empty buffer does nothing.
		if (Input.length() > 0) Input.setLength(Input.length() - 1);
	}
	else if (c != KeyEvent.CHAR_UNDEFINED && !Character.isISOControl(c) && Input.length() < MaxLength)
		Input.append(c);
}

public void Paint(Graphics g)
{
	if (enabled)
	{
		g.setColor(Color.white);
		g.fillRect(0, ypos, width, height);
		g.setFont(PromptFont);
		g.setColor(PromptColor);
		g.drawString(Prompt, 5, ypos + height - 5);
		// Typed text starts where the prompt ends: a prompt 40 pixels wide puts it at x = 45, both
		// on a baseline 5 pixels above the strip's bottom.
		int x = 5 + g.getFontMetrics(PromptFont).stringWidth(Prompt);
		g.setFont(InputFont);
		g.setColor(InputColor);
		g.drawString(Input.toString(), x, ypos + height - 5);
	}
}

}
