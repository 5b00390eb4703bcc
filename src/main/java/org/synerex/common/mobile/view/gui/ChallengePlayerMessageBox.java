/*
 * A message box with an extra radio group for picking a credit amount: a "no credits" button,
 * pressed from the start, above a centered row with one button per entry in credits. The box
 * listens to its own buttons. A radio press keeps that button pressed, releases the others and
 * parses its label into creditsSelected, while other buttons go to MessageBox's own handling.
 */
package org.synerex.common.mobile.view.gui;

import java.util.ArrayList;
import java.util.List;

import org.synerex.common.mobile.view.objects.IViewable;

public class ChallengePlayerMessageBox extends MessageBox
{
	List<Button> radioButtons = new ArrayList<Button>();
	List<Integer> credits;
	private int creditsSelected;
	
	public ChallengePlayerMessageBox(String text, int buttonLayout, String buttonText1, String buttonText2, List<Integer> credits)
	{
		super(text, buttonLayout, buttonText1, buttonText2);
		
		this.credits = credits; 

		creditsSelected = 0;

		// One row when credits is empty, two otherwise; with the default height of 40 that is 75
		// or 120. credits must not be null.
		reserveAdditionalHeight = credits.size() < 1 ? Button.getDefaultHeight() + 35 : Button.getDefaultHeight() * 2 + 40;
		
		calcDims();
		
		int radioButtonsY = yRender + height - reserveAdditionalHeight + 10;
		// For any layout except BUTTONS_NONE, the radio rows are moved up to clear the message
		// box's own buttons.
		if ( buttonLayout != BUTTONS_NONE )
		{
			// Moves the rows up by the message box button's height plus 28 so they clear it.
			radioButtonsY -= button1.getHeight()+18 + 10;
		}
		//hold no credits from begin
		Button rb = addRadioButton(0, radioButtonsY, "no credits");
		rb.setXRender(xRender + (getWidth() - rb.getWidth())/2 - 3);
		rb.setPressed(true);
		
		//setup number of credits options
		if ( credits.size() > 0 )
		{
			radioButtonsY += Button.getDefaultHeight() + 5;
			for ( int credit : credits )
			{			
				rb = addRadioButton(0, radioButtonsY, Integer.toString(credit));
			}
			
			//center radio buttons
			int totalWidth = 0;
			// Index 0 is the "no credits" button on its own row, so only the credit buttons are
			// summed, each with a 5-pixel gap.
			for ( int i = 1; i < radioButtons.size(); i++ )
			{
				rb = radioButtons.get(i);
				totalWidth += rb.getWidth() + 5;
			}			
			int radioButtonsX = xRender + (getWidth() - totalWidth)/2 - 3;
			for ( int i = 1; i < radioButtons.size(); i++ )
			{
				rb = radioButtons.get(i);
				rb.setXRender(radioButtonsX);
				radioButtonsX += rb.getWidth() + 5;
			}
		}
	}

	private Button addRadioButton(int x, int y, String text)
	{
		Button button = new Button(x, y, text, null); 
		button.setListener(this);
		addChild(button);
		
		radioButtons.add(button);
		
		return button;
	}
	
	 
	@Override
	public void onButtonPressed(IViewable src)
	{
		if ( radioButtons.contains(src) )
		{
			for ( Button rb : radioButtons )
			{
				if ( rb == src )
				{		
					rb.setPressed(true);
					try
					{
						// The "no credits" label fails to parse and selects 0, matching the
						// initial value.
						creditsSelected = Integer.parseInt(rb.getText());
					}
					catch ( NumberFormatException e )
					{
						creditsSelected = 0; 
					}
				}
				else

				{
					rb.setPressed(false);
				}
			}
		}
		else
		{
			super.onButtonPressed(src);
		}
	}

	public int getCreditsSelected()
	{
		return creditsSelected;
	}
	
}
